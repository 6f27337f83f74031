/*
 * Activity whose whole screen is one WebView, created in onCreate and pointed at the help address
 * held in StringFromResources.HELP_LINK.
 */
package zalvelio.reznic.net;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import brilatia.reznic.net.android.StringFromResources;

/**
 * Shows the help page.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(StringFromResources.HELP_LINK);
	}
}
