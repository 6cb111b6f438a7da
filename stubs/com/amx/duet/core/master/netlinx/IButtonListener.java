// Stand-in of the Duet SDK's IButtonListener.
package com.amx.duet.core.master.netlinx;

public interface IButtonListener {
	void handleButtonEvent(Event e);
}
