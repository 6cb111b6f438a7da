/*
 * Starts the OSGi framework with the module once for the whole class. It then attaches channel
 * listeners to devices 5001:8:0 and 10001:3:0, which record every channel change as text. Each
 * test types push, release, on and off lines into the master and checks the order of the logged
 * events. Events arrive on the master thread, so every check polls the log instead of reading it
 * once. The log is cleared before each test, but the framework, the module and any of its running
 * timers are shared across tests.
 */
package com.zennoto.relay.dr1_0_0;

import static com.amx.duet.core.master.Master.line;
import static org.junit.Assert.*;

import com.amx.duet.core.master.Master;
import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.da.NetLinxDevice;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

public class ClickyRelayTest {
	/**
	 * One framework and one loaded module serve every test, so each test starts from whatever
	 * channel state the previous one left behind.
	 */
	static Framework framework;
	// channel events of the panel and the relay card, as "ON 5001,3"
	static final List<String> log = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		framework = Master.start();
		for (String d : new String[] { "5001:8:0", "10001:3:0" }) {
			NetLinxDevice probe = new NetLinxDevice(Master.dps(d), false);
			// Only channel events reach this listener; pushes and releases go to button listeners.
			// A push therefore logs nothing by itself, and only a channel the module switches
			// shows up. Type 4 means on, and any other type is logged as OFF.
			probe.addChannelListener(e -> log.add((e.type == 4 ? "ON " : "OFF ") + e.getDPS().getDevice() + "," + e.getChannelID()));
			// Registering the probe is what makes the master's send loop deliver events to it; a
			// probe that was never initialized would hear nothing.
			probe.initialize();
		}
	}

	@Before
	public void clear() {
		log.clear();
	}

	/**
	 * Checks that the events appear in the log as a subsequence, with other events allowed in
	 * between. Each expected event consumes log entries up to and including its first match. For
	 * example, the log [ON a, ON b, OFF a] passes (ON a, OFF a) but fails (OFF a, ON a), because
	 * the iterator runs out.
	 */
	static boolean inOrder(String... events) {
		Iterator<String> it = log.iterator();
		for (String e : events)
			do
				if (!it.hasNext())
					return false;
			while (!it.next().equals(e));
		return true;
	}

	// waits up to 5 s for the events to be logged in this order
	static void await(String... events) throws InterruptedException {
		for (int i = 0; i < 100 && !inOrder(events); i++)
			Thread.sleep(50);
		// Passing the log as the message shows the full event list when the order is not reached
		// in time.
		assertTrue(log.toString(), inOrder(events));
	}

	// the events from this one on that match
	static List<String> from(String event, String regex) {
		// The snapshot keeps indexOf and subList on one list while the master thread keeps
		// appending. If the event was never logged, indexOf gives -1 and subList throws.
		List<String> l = new ArrayList<>(log);
		return l.subList(l.indexOf(event), l.size()).stream().filter(e -> e.matches(regex)).collect(Collectors.toList());
	}

	@Test
	public void loadStartsClickyRelayOnPanelAndRelayCard() throws Exception {
		// Master.start installed the module at this location, so an ACTIVE state means its
		// activator ran without throwing.
		assertEquals(Bundle.ACTIVE, framework.getBundleContext().getBundle("reference:file:target/classes").getState());
		line("push 10001:3:0 16");
		line("release 10001:3:0 16");
		await("ON 10001,16", "OFF 10001,16");
	}

	@Test
	public void button11PulsesRelay1AndPanel11Follows() throws Exception {
		line("push 10001:3:0 11");
		line("release 10001:3:0 11");
		await("ON 5001,1", "ON 10001,11", "OFF 5001,1", "OFF 10001,11");
	}

	@Test
	public void button12LightsOnPushAndPulsesRelay2OnRelease() throws Exception {
		line("push 10001:3:0 12");
		await("ON 10001,12");
		assertFalse(log.contains("ON 5001,2"));
		line("release 10001:3:0 12");
		await("ON 10001,12", "ON 5001,2", "OFF 5001,2", "OFF 10001,12");
	}

	@Test
	public void button13TogglesRelay3AndLightsWhileHeld() throws Exception {
		for (int i = 0; i < 2; i++) {
			line("push 10001:3:0 13");
			line("release 10001:3:0 13");
		}
		// The two presses expect relay 3 on, then off, while panel 13 goes on and off with each
		// press.
		await("ON 10001,13", "ON 5001,3", "OFF 10001,13", "ON 10001,13", "OFF 5001,3", "OFF 10001,13");
	}

	@Test
	public void button14BlinksRelay4UntilRelease() throws Exception {
		line("push 10001:3:0 14");
		await("ON 5001,4", "OFF 5001,4", "ON 5001,4");
		line("release 10001:3:0 14");
		await("ON 5001,4", "OFF 5001,4", "ON 5001,4", "OFF 10001,14", "OFF 5001,4");
		// The 700 ms quiet period lets any leftover blink step fire, so the check below proves
		// that blinking stopped at release.
		Thread.sleep(700);
		assertEquals(List.of(), from("OFF 10001,14", "ON 5001.*"));
	}

	@Test
	public void buttons15And16HoldOddsAndEvens() throws Exception {
		for (int b = 15; b <= 16; b++) {
			line("push 10001:3:0 " + b);
			line("release 10001:3:0 " + b);
			// For b = 15 the expected relays are 1, 3, 5 and 7, ending with OFF 7; for b = 16 they
			// are 2, 4, 6 and 8, ending with OFF 8.
			await("ON 5001," + (b - 14), "ON 5001," + (b - 12), "ON 5001," + (b - 10), "ON 5001," + (b - 8), "OFF 5001," + (b - 8));
			// Counting from the panel turning on, exactly four relays may switch on, so no relay
			// of the other parity may join in.
			assertEquals(4, from("ON 10001," + b, "ON 5001.*").size());
		}
	}

	@Test
	public void button17ChasesRelaysUntilReleaseThenPulsesRelay8() throws Exception {
		line("push 10001:3:0 17");
		await("ON 5001,1", "ON 5001,2", "ON 5001,3");
		line("release 10001:3:0 17");
		await("OFF 10001,17", "ON 5001,8", "OFF 5001,8");
		Thread.sleep(700);
		// After the release, only relay 8 may switch on, so the chase must not take another step.
		assertEquals(List.of("ON 5001,8"), from("OFF 10001,17", "ON 5001.*"));
	}

	@Test
	public void relays1To8LightPanel101To108AndNothingElseDoes() throws Exception {
		// Channel 9 on 5001, channel 1 on the other card 5002 and button 18 are all outside relays
		// 1 to 8. Only relay 6 should be mirrored on the panel.
		for (String l : new String[] { "on 5001:8:0 6", "on 5001:8:0 9", "on 5002:8:0 1", "push 10001:3:0 18", "release 10001:3:0 18",
				"off 5001:8:0 9", "off 5002:8:0 1", "off 5001:8:0 6" })
			line(l);
		await("ON 10001,106", "OFF 10001,106");
		assertEquals(List.of("ON 10001,106", "OFF 10001,106"), from("ON 5001,6", ".* 10001,.*"));
	}
}
