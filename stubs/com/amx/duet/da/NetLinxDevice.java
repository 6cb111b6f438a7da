// Stand-in of the Duet SDK's NetLinxDevice: a device on the master, its channels and its listeners.
package com.amx.duet.da;

import com.amx.duet.core.master.DeviceMgr;
import com.amx.duet.core.master.Master;
import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.IButtonListener;
import com.amx.duet.core.master.netlinx.IChannelListener;
import com.amx.duet.core.master.netlinx.IDataListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class NetLinxDevice {
	private static final List<NetLinxDevice> initialized = new CopyOnWriteArrayList<>();
	private final DPS dps;
	private final List<Consumer<Event>> buttons = new CopyOnWriteArrayList<>();
	private final List<Consumer<Event>> channels = new CopyOnWriteArrayList<>();

	public NetLinxDevice(DPS dps, boolean duetDevice) {
		this.dps = dps;
	}

	public DPS getDPS() {
		return dps;
	}

	public void addButtonListener(IButtonListener l) {
		buttons.add(l::handleButtonEvent);
	}

	public void addChannelListener(IChannelListener l) {
		channels.add(l::handleChannelEvent);
	}

	// no device here sends data
	public void addDataListener(IDataListener l) {
	}

	public void initialize() {
		initialized.add(this);
	}

	public void on(int ch) {
		set(ch, true);
	}

	public void off(int ch) {
		set(ch, false);
	}

	// the master sets the output, the device answers on its feedback
	private void set(int ch, boolean on) {
		if (DeviceMgr.set("O", dps, ch, on) | DeviceMgr.set("F", dps, ch, on))
			send(on ? 4 : 8, ch);
	}

	public void input(int ch, boolean push) {
		DeviceMgr.set("I", dps, ch, push);
		send(push ? 1 : 2, ch);
	}

	private void send(int type, int ch) {
		for (NetLinxDevice d : initialized)
			if (DeviceMgr.key(d.dps, ch).equals(DeviceMgr.key(dps, ch)))
				for (Consumer<Event> l : type < 4 ? d.buttons : d.channels)
					Master.THREAD.execute(() -> l.accept(new Event(type, d.dps, ch)));
	}
}
