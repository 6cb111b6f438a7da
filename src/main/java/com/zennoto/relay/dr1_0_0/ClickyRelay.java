/*
 * Links touch-panel buttons 11 to 17 on dvTP to relays on dvRelay, and mirrors relay channel
 * changes back to panel lights. Button events reach handleButtonEvent, which pulses, toggles or
 * switches DevChan relays and starts or kills two Timelines. Each Timeline tick comes back through
 * handleTimelineEvent. Relay channel changes return through handleChannelEvent, which drives the
 * LEDs and the feedback for buttons 11 and 12. Listeners are added in
 * doNetLinxDeviceInitialization before each device is initialized.
 */
package com.zennoto.relay.dr1_0_0;

import com.amx.duet.core.master.netlinx.DPS;
import com.amx.duet.core.master.netlinx.Event;
import com.amx.duet.core.master.netlinx.IButtonListener;
import com.amx.duet.core.master.netlinx.IChannelListener;
import com.amx.duet.core.master.netlinx.IDataListener;
import com.amx.duet.da.NetLinxDevice;
import com.amx.duet.devicesdk.Utility;
import com.amx.duet.util.Timeline;
import com.amx.duet.util.TimelineListener;

import java.util.Properties;

import org.osgi.framework.BundleContext;

/**
 * 
 * Class to handle interfacing between Duet Devices and Utility.
 */
public class ClickyRelay extends Utility implements IButtonListener, IChannelListener, IDataListener, TimelineListener {

	NetLinxDevice dvTP = new NetLinxDevice(new DPS(10001,3,0),false);
	NetLinxDevice dvRelay = new NetLinxDevice(new DPS(5001,8,0),false);
	/**
	 * Both arrays hold nine entries so that index i matches relay channel i; LED i sits on panel
	 * channel i+100, so relay 3 lights panel channel 103.
	 */
	DevChan [] leds = new DevChan[9];
	DevChan[] relays = new DevChan[9];
	
	long tsTime[] = {500};
	
	Timeline turnSignal = new Timeline(this,tsTime,false,-1);
	
	// one step per relay
	long macroTime[] = {500,500,500,500,500,500,500,500};
	Timeline macro = new Timeline(this,macroTime,true,-1);
	
	public ClickyRelay(BundleContext context, NetLinxDevice device, Properties params) {
        super(context, device, params);
        for (int i = 0; i <= 8; i++) {
        	leds[i] = new DevChan(dvTP,(i+100));
        	relays[i] = new DevChan(dvRelay,i);
        }
    }

    /**
     * As The name says, just add devicelisteners here.
     */
    @Override
    protected void doAddNetLinxDeviceListeners() {
    }

    @Override
    protected boolean doNetLinxDeviceInitialization() {
    	// Add listeners for dvTP events
    	dvTP.addButtonListener(this);
    	dvTP.addDataListener(this);
    	dvTP.initialize();
    	
    	// and for dvRelay events
    	dvRelay.addChannelListener(this);
    	dvRelay.initialize();
    	
    	return false;
    }

    @Override
    public boolean isDeviceOnLine() {
        return true;
    }

    @Override
    public boolean isDataInitialized() {
    	return true;
    }

    @Override
	public void handleButtonEvent(Event button) {
		// Only type 1 events act for cases 11 and 13 to 17; case 12 pulses only on type 2 events.
		switch (button.getChannelID()) {

		case 11: {
			if (button.type == 1) {
				relays[1].pulse();
			}	
			break;
		}

		case 12: {
			if (button.type == 2) {
				relays[2].pulse();
			} else
				dvTP.on(12);
			break;
		}

		case 13: {
			if (button.type == 1) {
				dvTP.on(13);
				// Reads the relay's current output and sets the opposite, so each type 1 event
				// flips relay 3.
				relays[3].setTo(!relays[3].getStatus());
			} else dvTP.off(13);
			break;
		}

		case 14: {  // turn signal
			if (button.type == 1) {
				dvTP.on(14);
				turnSignal.start();
				// Relay 4 is switched on at once, so the first timeline tick turns it off and
				// later ticks keep it flashing.
				relays[4].on();
			} else {
				dvTP.off(14);
				turnSignal.kill();
				relays[4].off();
			}
			break;
		}
		case 15: {  // odds
			if (button.type == 1) {
				dvTP.on(15);
				// Stepping by two from 1 reaches relays 1, 3, 5 and 7; the evens loop below
				// reaches 2, 4, 6 and 8.
				for (int i=1;i<=8;i+=2) relays[i].on();
			} else {
				dvTP.off(15);
				for (int i=1;i<=8;i+=2) relays[i].off();
			}
			break;
		}
		case 16: {  // evens
			if (button.type == 1) {
				dvTP.on(16);
				for (int i=2;i<=8;i+=2) relays[i].on();
			} else {
				dvTP.off(16);
				for (int i=2;i<=8;i+=2) relays[i].off();
			}
			break;
		}
		case 17: {  // macro
			if (button.type == 1) {
				dvTP.on(17);
				macro.start();
				macro.set(499);
			} else {
				dvTP.off(17);
				macro.kill();
				// Stopping the macro also pulses relay 8.
				relays[8].pulse();
			}
			break;
		}
		}
	}

    /**
     * Look only for channelEvents from dvRelay, then check the channel and light the corresponding light
     */
	@Override
	public void handleChannelEvent(Event channel) {
		if (channel.getDPS().equals(dvRelay.getDPS())) {
	        int ch = channel.getChannelID();
	        // Channels 0 to 8 have an LED; a higher channel skips the LED step but still reaches
	        // the switch below.
	        if (ch < leds.length) {
	        	if (channel.type == 4)
	        		leds[ch].on();
	        	else if (channel.type == 8)
	        		leds[ch].off();
	        }
	        
	        switch (ch) {
	        
	        	case 1: {
	        		if (channel.type == 4){
	        			dvTP.on(11);
	        		} else
	        			dvTP.off(11);
	        		break;
	        	}
	        	
	        	case 2: {
	        		if (channel.type == 8) {
	        			dvTP.off(12);
	        		}
	        		break;
	        	}
	        }
		}
	}
	
	@Override
	/**
	 * Not needed yet
	 */
	public void handleDataEvent(Event data) {
	}

	@Override
	public void handleTimelineEvent(Timeline timeline) {
		System.out.println("handleTimelineEvent(" + timeline.toString() + ")");
		if (timeline == turnSignal) {
			// Inverts relay 4 on each tick for as long as the turnSignal timeline runs.
			relays[4].setTo(!relays[4].getStatus());
		} else if (timeline == macro) {
			System.out.println("t.getSequence()==" + timeline.getSequence());
			// The macro's current sequence number is used directly as the relay index, so each
			// step pulses the relay with that number.
			relays[timeline.getSequence()].pulse();
		}
	}
}
