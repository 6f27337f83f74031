// Stand-in for the Heyzap check-in SDK (a social service, not rebuilt here): a check-in is only
// recorded.
package com.heyzap.sdk;

import android.content.Context;

public class HeyzapLib {

	public static String lastCheckin;

	public static void checkin(Context context, String message) {
		lastCheckin = message;
	}
}
