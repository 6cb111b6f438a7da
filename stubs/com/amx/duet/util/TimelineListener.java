// Stand-in of the Duet SDK's TimelineListener.
package com.amx.duet.util;

public interface TimelineListener {
	void handleTimelineEvent(Timeline t);
}
