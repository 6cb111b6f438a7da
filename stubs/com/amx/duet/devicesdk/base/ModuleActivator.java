// Stand-in of the Duet SDK's ModuleActivator: makes the bundle's Device-Class and initializes it.
package com.amx.duet.devicesdk.base;

import com.amx.duet.core.master.Master;
import com.amx.duet.da.NetLinxDevice;
import com.amx.duet.devicesdk.Utility;
import java.util.Collections;
import java.util.Properties;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ModuleActivator implements BundleActivator {
	@Override
	public void start(BundleContext context) throws Exception {
		Bundle bundle = context.getBundle();
		Properties params = new Properties();
		for (String k : Collections.list(bundle.getHeaders().keys()))
			params.put(k, bundle.getHeaders().get(k));
		NetLinxDevice device = new NetLinxDevice(Master.dps(context.getProperty("Duet-Device")), true);
		((Utility) bundle.loadClass(params.getProperty("Device-Class"))
				.getConstructor(BundleContext.class, NetLinxDevice.class, Properties.class)
				.newInstance(context, device, params)).initialize();
	}

	@Override
	public void stop(BundleContext context) {
	}
}
