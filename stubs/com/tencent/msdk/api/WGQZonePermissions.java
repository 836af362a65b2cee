/* Stand-in for the MSDK route's platform SDK permission flags. */
package com.tencent.msdk.api;

public class WGQZonePermissions {
	public static final int eOPEN_ALL = 0xffffff;
}
