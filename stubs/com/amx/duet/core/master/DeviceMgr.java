// Stand-in of the Duet SDK's DeviceMgr: the master's channel table, holding the channels that are on.
package com.amx.duet.core.master;

import com.amx.duet.core.master.netlinx.DPS;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceMgr {
	private static final Set<String> on = ConcurrentHashMap.newKeySet();

	// D:P:S,CH with system 0 resolved to the local system
	public static String key(DPS d, int ch) {
		int s = d.getSystem() == 0 ? SystemConfig.getLocalSystemNum() : d.getSystem();
		return d.getDevice() + ":" + d.getPort() + ":" + s + "," + ch;
	}

	// kind I(nput), O(utput) or F(eedback); true when the channel changed
	public static boolean set(String kind, DPS d, int ch, boolean v) {
		String k = key(d, ch);
		boolean changed = v ? on.add(kind + k) : on.remove(kind + k);
		if (changed && kind.equals("O"))
			System.out.printf("%6d ms  %s [%s]%n", System.currentTimeMillis() - Master.T0, v ? "ON" : "OFF", k);
		return changed;
	}

	private static int get(String kind, int system, int device, int port, int ch) {
		return on.contains(kind + key(new DPS(device, port, system), ch)) ? 1 : 0;
	}

	public static int getOutputChannelStatus(int system, int device, int port, int ch, boolean flag) {
		return get("O", system, device, port, ch);
	}

	public static int getFeedbackChannelStatus(int system, int device, int port, int ch, boolean flag) {
		return get("F", system, device, port, ch);
	}

	public static int getInputChannelStatus(int system, int device, int port, int ch) {
		return get("I", system, device, port, ch);
	}
}
