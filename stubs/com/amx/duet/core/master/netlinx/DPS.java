// Stand-in of the Duet SDK's DPS: the device, port and system numbers of a NetLinx device.
package com.amx.duet.core.master.netlinx;

public class DPS {
	private final int device, port, system;

	public DPS(int device, int port, int system) {
		this.device = device;
		this.port = port;
		this.system = system;
	}

	public int getDevice() {
		return device;
	}

	public int getPort() {
		return port;
	}

	public int getSystem() {
		return system;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DPS && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return device + ":" + port + ":" + system;
	}
}
