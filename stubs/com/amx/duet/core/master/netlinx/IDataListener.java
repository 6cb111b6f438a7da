// Stand-in of the Duet SDK's IDataListener.
package com.amx.duet.core.master.netlinx;

public interface IDataListener {
	void handleDataEvent(Event e);
}
