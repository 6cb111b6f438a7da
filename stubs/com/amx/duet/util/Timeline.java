// Stand-in of the Duet SDK's Timeline: calls its listener at each step's time on the master thread, pass after pass.
package com.amx.duet.util;

import com.amx.duet.core.master.Master;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Timeline {
	private final TimelineListener listener;
	private final long[] at; // each step's offset from the start of the pass
	private final int repetitions;
	private long passStart;
	private int pass, sequence;
	private Future<?> next;

	public Timeline(TimelineListener listener, long[] times, boolean relative, int repetitions) {
		this.listener = listener;
		this.repetitions = repetitions;
		at = times.clone();
		for (int i = 1; relative && i < at.length; i++)
			at[i] += at[i - 1];
	}

	public void start() {
		pass = 0;
		run(0);
	}

	// moves the running clock to ms of this pass
	public void set(long ms) {
		if (next != null)
			run(ms);
	}

	public void kill() {
		if (next != null)
			next.cancel(false);
		next = null;
	}

	public int getSequence() {
		return sequence;
	}

	private void run(long ms) {
		kill();
		passStart = System.currentTimeMillis() - ms;
		sequence = 0;
		while (sequence < at.length && at[sequence] <= ms)
			sequence++;
		plan();
	}

	private void plan() {
		if (sequence == at.length) {
			if (repetitions >= 0 && pass++ >= repetitions) {
				next = null;
				return;
			}
			passStart += at[at.length - 1];
			sequence = 0;
		}
		long delay = passStart + at[sequence] - System.currentTimeMillis();
		next = Master.THREAD.schedule(this::step, delay, TimeUnit.MILLISECONDS);
	}

	private void step() {
		Future<?> mine = next;
		sequence++;
		listener.handleTimelineEvent(this);
		if (next == mine)
			plan();
	}
}
