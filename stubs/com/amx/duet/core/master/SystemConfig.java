// Stand-in of the Duet SDK's SystemConfig: the master's own system number.
package com.amx.duet.core.master;

public class SystemConfig {
	public static int getLocalSystemNum() {
		return 1;
	}
}
