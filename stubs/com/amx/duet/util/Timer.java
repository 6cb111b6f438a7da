// Stand-in of the Duet SDK's Timer: once, ms after start(), calls its listener on the master thread.
package com.amx.duet.util;

import com.amx.duet.core.master.Master;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Timer {
	private final TimerListener listener;
	private final long ms;
	private Future<?> due;

	public Timer(TimerListener listener, long ms) {
		this.listener = listener;
		this.ms = ms;
	}

	public void start() {
		due = Master.THREAD.schedule(() -> listener.handleTimerEvent(this), ms, TimeUnit.MILLISECONDS);
	}

	public void cancel() {
		if (due != null)
			due.cancel(false);
	}
}
