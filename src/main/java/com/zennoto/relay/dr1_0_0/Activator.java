package com.zennoto.relay.dr1_0_0;

import com.amx.duet.devicesdk.base.ModuleActivator;

/**
 * Bundle Activator
 *
 */
public class Activator extends ModuleActivator {
 
}
