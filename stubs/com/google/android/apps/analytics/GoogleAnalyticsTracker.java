// Stand-in for the Google Analytics tracker (an analytics service, not rebuilt here): it records
// the session, the events and the custom variables (slots 1 to 5) it is given and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public String accountId;
	public boolean sessionStarted;
	public final List<String> events = new ArrayList<String>();
	/** The five custom variable slots, numbered 1 to 5. */
	public final String[] customVars = new String[5];

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
		sessionStarted = true;
	}

	public void stopSession() {
		sessionStarted = false;
	}

	public void trackPageView(String page) {
		events.add("page " + page);
	}

	public void setCustomVar(int index, String name, String value) {
		customVars[index - 1] = name + "=" + value;
	}

	public void trackEvent(String category, String action, String label, int value) {
		events.add(category + " " + action);
	}
}
