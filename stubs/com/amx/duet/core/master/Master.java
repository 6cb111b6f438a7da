// Stand-in of the NetLinx master firmware: starts Felix with the module, then plays the lines typed as device events.
package com.amx.duet.core.master;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.da.NetLinxDevice;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.launch.Framework;

public class Master {
	public static final long T0 = System.currentTimeMillis();
	public static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "master");
		t.setDaemon(true);
		return t;
	});

	public static DPS dps(String s) {
		String[] n = s.split(":");
		return new DPS(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]));
	}

	public static Framework start() throws Exception {
		Framework f = new FrameworkFactory().newFramework(Map.of(
				"org.osgi.framework.system.packages.extra", "com.amx.duet.core.master,com.amx.duet.core.master.netlinx,"
						+ "com.amx.duet.da,com.amx.duet.devicesdk,com.amx.duet.devicesdk.base,com.amx.duet.util",
				"org.osgi.framework.storage", "target/felix-cache",
				"org.osgi.framework.storage.clean", "onFirstInit",
				"Duet-Device", "41001:1:0"));
		f.start();
		f.getBundleContext().installBundle("reference:file:target/classes").start();
		return f;
	}

	public static void line(String s) {
		String[] w = s.trim().split("\\s+");
		try {
			NetLinxDevice d = new NetLinxDevice(dps(w[1]), false);
			int ch = Integer.parseInt(w[2]);
			Runnable r = switch (w.length == 3 ? w[0] : "") {
				case "push" -> () -> d.input(ch, true);
				case "release" -> () -> d.input(ch, false);
				case "on" -> () -> d.on(ch);
				case "off" -> () -> d.off(ch);
				default -> null;
			};
			if (r != null) {
				THREAD.execute(r);
				return;
			}
		} catch (RuntimeException e) {
		}
		System.out.println("usage: push|release|on|off D:P:S CH");
	}

	public static void main(String[] args) throws Exception {
		Framework f = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String s; (s = in.readLine()) != null;)
			line(s);
		THREAD.submit(() -> null).get();
		f.stop();
		f.waitForStop(0);
	}
}
