// Stand-in of the Duet SDK's TimerListener.
package com.amx.duet.util;

public interface TimerListener {
	void handleTimerEvent(Timer t);
}
