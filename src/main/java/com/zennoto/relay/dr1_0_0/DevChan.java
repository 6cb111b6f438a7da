package com.zennoto.relay.dr1_0_0;

import com.amx.duet.core.master.DeviceMgr;
import com.amx.duet.core.master.SystemConfig;
import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.da.NetLinxDevice;
import com.amx.duet.util.Timer;
import com.amx.duet.util.TimerListener;

/**
 * Implement the DevChan class, which wraps a channel on a NetLinxDevice with pulse methods
 * 
 */
public class DevChan implements TimerListener {
	private long pulseTime = 500;  // how long a pulse stays on, in milliseconds
	private int channel;      // channel number
	private NetLinxDevice dv; // which NetLinxDevice am I on
	private Timer pulser;  // timer

	// get device output status
	public boolean getStatus() {
		return getOut();
	}

	/**
	 * get device output status
	 * @return boolean: channel on=true, off=false
	 */
	public boolean getOut() {
		int device = this.dv.getDPS().getDevice();
		int port = this.dv.getDPS().getPort();
		// The local system number is used instead of the device's own DPS system, so this reads
		// status on the local master only.
		int system = SystemConfig.getLocalSystemNum();
		int chan = this.getChannel();
		// The last argument is passed as false; a status of 1 means on, and any other value reads
		// as off.
		if (DeviceMgr.getOutputChannelStatus(system, device, port, chan,
				false) == 1)
			return true;
		else
			return false;
	}

	/**
	 * get device feedback (FB) status
	 * @return boolean: channel on=true, off=false
	 */
	public boolean getFB() {
		int device = this.dv.getDPS().getDevice();
		int port = this.dv.getDPS().getPort();
		int system = SystemConfig.getLocalSystemNum();
		int chan = this.getChannel();
		if (DeviceMgr.getFeedbackChannelStatus(system, device, port, chan,
				false) == 1)
			return true;
		else
			return false;
	}

	/** get device button (IN) status
	 * @return boolean: channel on=true, off=false
	 */
	public boolean getIn() {
		int device = this.dv.getDPS().getDevice();
		int port = this.dv.getDPS().getPort();
		int system = SystemConfig.getLocalSystemNum();
		int chan = this.getChannel();
		if (DeviceMgr.getInputChannelStatus(system, device, port, chan) == 1)
			return true;
		else
			return false;
	}

	/**
	 * pulse a DevChan on - off
	 */
	public void pulse() {
		// on() already cancels any running pulse, so a repeated pulse restarts the full pulseTime
		// and does not end early.
		this.on();
		this.cancelPulse();
		// A fresh Timer is made for each pulse; the previous one stays cancelled.
		pulser = new Timer(this, pulseTime);
		pulser.start();
	}

	// kill the pulse timer
	public void cancelPulse() {
		if (pulser != null)
			pulser.cancel();
	}

	// turn off the DevChan
	public void off() {
		dv.off(channel);
		this.cancelPulse();
	}

	// turn on the DevChan
	public void on() {
		dv.on(channel);
		this.cancelPulse();
	}

	// set a DevChan on or off
	public void setTo(boolean on) {
		// Unlike on() and off(), this leaves a running pulse timer alone, so a pending pulse can
		// still switch the channel off afterward.
		if (on == true)
			dv.on(channel);
		else
			dv.off(channel);
	}

	// constructor
	public DevChan(NetLinxDevice dv, int chan) {
		this.setDv(dv);
		this.setChannel(chan);
	}

	// set pulse time in milliseconds
	public void setPulseTime(long pt) {
		// This applies to the next pulse only; a timer that is already running keeps its old
		// duration.
		this.pulseTime = pt;
	}

	public long getPulseTime() {
		return this.pulseTime;
	}

	public int getChannel() {
		return channel;
	}

	private void setChannel(int chan) {
		this.channel = chan;
	}

	public NetLinxDevice getDv() {
		return dv;
	}

	private void setDv(NetLinxDevice dv) {
		this.dv = dv;
	}

	public boolean equals(DevChan dc) {

		// Matches on device, port, system and channel; pulseTime is ignored. This overloads
		// equals, so collections using equals(Object) do not call it.
		if ((dc.getDv().getDPS().getDevice() == this.dv.getDPS().getDevice())
				&& (dc.getDv().getDPS().getPort() == this.dv.getDPS().getPort())
				&& (dc.getDv().getDPS().getSystem() == this.dv.getDPS()
						.getSystem()) && (dc.channel == this.channel))
			return true;
		else
			return false;
	}

	public boolean equals(NetLinxDevice nd, int ch) {

		if ((nd.getDPS().getDevice() == this.dv.getDPS().getDevice())
				&& (nd.getDPS().getPort() == this.dv.getDPS().getPort())
				&& (nd.getDPS().getSystem() == this.dv.getDPS().getSystem())
				&& (ch == this.channel))
			return true;
		else
			return false;
	}

	public boolean equals(DPS dps, int ch) {

		if ((dps.getDevice() == this.dv.getDPS().getDevice())
				&& (dps.getPort() == this.dv.getDPS().getPort())
				&& (dps.getSystem() == this.dv.getDPS().getSystem())
				&& (ch == this.channel))
			return true;
		else
			return false;
	}

	// handle the timer's TimeOut event
	@Override
	public void handleTimerEvent(Timer t) {
		// The timeout ends a pulse through off(), which also cancels the timer that just fired.
		this.off();
	}
}
