// Stand-in of the Duet SDK's Utility: the base of a module's device class.
package com.amx.duet.devicesdk;

import com.amx.duet.da.NetLinxDevice;
import java.util.Properties;
import org.osgi.framework.BundleContext;

public abstract class Utility {
	public Utility(BundleContext context, NetLinxDevice device, Properties params) {
	}

	protected abstract void doAddNetLinxDeviceListeners();

	protected abstract boolean doNetLinxDeviceInitialization();

	public abstract boolean isDeviceOnLine();

	public abstract boolean isDataInitialized();

	public void initialize() {
		doAddNetLinxDeviceListeners();
		doNetLinxDeviceInitialization();
	}
}
