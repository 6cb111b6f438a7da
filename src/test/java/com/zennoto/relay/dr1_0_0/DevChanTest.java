/*
 * Drives one DevChan on device 5002:1:0, channel 1, directly against the master's static channel
 * table, without starting the framework. JUnit makes a fresh DevChan for each test, but the table
 * is static, so a channel left on carries into the next test; the cancel test switches it off at
 * the end for that reason.
 */
package com.zennoto.relay.dr1_0_0;

import static org.junit.Assert.*;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.da.NetLinxDevice;
import org.junit.Test;

public class DevChanTest {
	final NetLinxDevice dv = new NetLinxDevice(new DPS(5002, 1, 0), false);
	final DevChan dc = new DevChan(dv, 1);

	@Test
	public void switchesAndReadsTheMasterChannels() {
		dc.on();
		assertTrue(dc.getOut() && dc.getFB());
		dc.setTo(false);
		assertFalse(dc.getStatus() || dc.getFB());
		dc.setTo(true);
		dc.off();
		assertFalse(dc.getOut());
		dv.input(1, true);
		assertTrue(dc.getIn());
		dv.input(1, false);
		assertFalse(dc.getIn());
	}

	@Test
	public void repeatedPulseRestartsTheFullNewPulseTime() throws Exception {
		// The first pulse would end at 4000 ms. Pulsing again at 2000 ms restarts a full 4000 ms,
		// so at 5000 ms the channel must still be on, and it must go off within the next 5 s.
		dc.setPulseTime(4000);
		dc.pulse();
		Thread.sleep(2000);
		dc.pulse();
		Thread.sleep(3000);
		assertTrue(dc.getStatus());
		for (int i = 0; i < 100 && dc.getStatus(); i++)
			Thread.sleep(50);
		assertFalse(dc.getStatus());
	}

	@Test
	public void cancelPulseKeepsTheChannelOn() throws Exception {
		dc.pulse();
		dc.cancelPulse();
		Thread.sleep(1000);
		assertTrue(dc.getStatus());
		dc.off();
	}

	@Test
	public void equalsOverloadsMatchDeviceAndChannel() {
		assertTrue(dc.equals(new DevChan(dv, 1)));
		assertFalse(dc.equals(new DevChan(new NetLinxDevice(new DPS(5002, 2, 0), false), 1)));
		assertTrue(dc.equals(dv, 1));
		assertFalse(dc.equals(dv, 2));
		// A different DPS object with the same numbers is expected to match, so matching goes by
		// device numbers and not by identity.
		assertTrue(dc.equals(new DPS(5002, 1, 0), 1));
		assertFalse(dc.equals(new DPS(5003, 1, 0), 1));
	}
}
