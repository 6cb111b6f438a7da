// Stand-in of the Duet SDK's Event: type 1 push, 2 release, 4 channel on, 8 channel off.
package com.amx.duet.core.master.netlinx;

public class Event {
	public int type;
	private final DPS dps;
	private final int channel;

	public Event(int type, DPS dps, int channel) {
		this.type = type;
		this.dps = dps;
		this.channel = channel;
	}

	public int getChannelID() {
		return channel;
	}

	public DPS getDPS() {
		return dps;
	}
}
