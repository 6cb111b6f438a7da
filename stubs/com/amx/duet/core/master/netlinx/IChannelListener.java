// Stand-in of the Duet SDK's IChannelListener.
package com.amx.duet.core.master.netlinx;

public interface IChannelListener {
	void handleChannelEvent(Event e);
}
