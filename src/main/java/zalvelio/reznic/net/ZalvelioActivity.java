/*
 * Hosts the libGDX game (Defence) on Android and implements IntentRunner so the game can reach
 * platform features. onCreate configures the backend, starts an analytics session, builds the
 * Facebook helper, and fills static strings and the free-version flag before initialize starts the
 * game. showDialog chooses an action by dialog type: each case logs an analytics event, then opens
 * a view intent, the help activity, a share chooser, a Heyzap check-in or a feedback dialog.
 * Activity results go to Facebook authorization, and onDestroy ends the analytics session.
 */
package zalvelio.reznic.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalvelio.reznic.net.utils.ACRAMailSender;
import zalvelio.reznic.net.utils.FacebookManager;

import vallenia.reznic.net.R;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.heyzap.sdk.HeyzapLib;

import brilatia.reznic.net.Defence;
import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.StringFromResources;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Constants;
import utils.reznic.net.Utils;
import utils.reznic.net.android.IntentRunner;

public class ZalvelioActivity extends AndroidApplication implements
		IntentRunner {

	/**
	 * Filled in onCreate before initialize: accelerometer, compass and GL 2.0 are off, and the
	 * wakelock keeps the screen on.
	 */
	private AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

	private FacebookManager facebookManager;

	public GoogleAnalyticsTracker tracker;

	/**
	 * Lets the anonymous Runnables and listeners below reach the activity, where a bare this would
	 * mean the inner object.
	 */
	public final Activity instance = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.LOG.setAndroid(true);
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGL20 = false;
		config.useWakelock = true;

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.setDebug(true);
		// The second argument is the dispatch period, so queued hits are sent every 10 seconds.
		tracker.startNewSession(getString(R.string.googleAnaliticsKey), 10,
				this);
		tracker.trackPageView("main");
		// Custom variable slot 1 holds manufacturer and model joined by a dash, so manufacturer X
		// with model Y gives "X-Y".
		tracker.setCustomVar(1, "model", Build.MANUFACTURER + "-" + Build.MODEL);

		facebookManager = new FacebookManager(this);

		// Must run before initialize, because the game reads these static fields once it starts.
		loadStrings();
		// Any resource value other than exactly "true" marks the full version.
		Const.FREE_VERSION = getString(R.string.isfree).equals("true") ? true
				: false;
		initialize(new Defence(this), config);
	}

	@Override
	protected void onResume() {
		super.onResume();
        Const.FREE_VERSION = "true".equals(getString(R.string.isfree));
        Utils.LOG.d(getClass(), new String[]{"isFree: " + Const.FREE_VERSION});
        
		// Back and menu presses go to the game's input handling instead of the activity's default
		// behaviour.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed on, whatever its requestCode, including the help activity's 111.
		facebookManager.facebook.authorizeCallback(requestCode, resultCode,
				data);
	}

	/**
	 * Copies localized resources into static fields of StringFromResources, since the game code
	 * has no Android Context of its own.
	 */
	public void loadStrings() {
		StringFromResources.LOADING = getString(R.string.loading);
		StringFromResources.WAVE = getString(R.string.wave);
		StringFromResources.BANNER_URLS = getResources().getStringArray(
				R.array.banner_urls);
		StringFromResources.MORE_GAMES_BTN = getString(R.string.menu_more_game);
		StringFromResources.PLAY_BTN = getString(R.string.menu_play);
		StringFromResources.SOUND_OFF_BTN = getString(R.string.menu_sound_off);
		StringFromResources.SOUND_ON_BTN = getString(R.string.menu_sound_on);
		StringFromResources.START_WAVE = getString(R.string.start_wave);
		StringFromResources.TAP_TO_CONTINUE = getString(R.string.tap_to_continue);
		StringFromResources.TUTORIAL1 = getString(R.string.tutorial_step1);
		StringFromResources.TUTORIAL2 = getString(R.string.tutorial_step2);
		StringFromResources.TUTORIAL3 = getString(R.string.tutorial_step3);
		StringFromResources.TUTORIAL4 = getString(R.string.tutorial_step4);
		StringFromResources.TUTORIAL5 = getString(R.string.tutorial_step5);
		StringFromResources.TUTORIAL6 = getString(R.string.tutorial_step6);

		StringFromResources.TUTORIAL01 = getString(R.string.tutorial_01);
		StringFromResources.TUTORIAL02 = getString(R.string.tutorial_02);
		StringFromResources.TUTORIAL03 = getString(R.string.tutorial_03);
		StringFromResources.TUTORIAL04 = getString(R.string.tutorial_04);

		StringFromResources.FACEBOOK_WALL_POST = getString(R.string.facebook_wall_post);

		StringFromResources.HELP_LINK = getString(R.string.help_link);
		StringFromResources.GAME_OVER_LOSE = getString(R.string.game_over_lose);
		StringFromResources.GAME_OVER_WIN = getString(R.string.game_over_win);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
	}

	@Override
	public void runIntentForView(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	@Override
	public void onFacebookShare(int score) {
		// The score is stored on the manager first, so it is already set when prepareFacebook
		// runs.
		facebookManager.score = score;
		facebookManager.prepareFacebook();

	}

	@Override
	public void loadAndroidData() {
		// The banner manager is bound to this activity and loaded on the UI thread, since Android
		// views may only be touched there.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				AndroidReferences.getInstance().bannerManager
						.setActivity(instance);
				AndroidReferences.getInstance().bannerManager.load();
			}
		};
		runOnUiThread(run);
	}

	@Override
	public void showDialog(final Constants.DIALOG_TYPE type) {
		Utils.LOG.d(getClass(), "showDialog " + type);
		switch (type) {
		case HELP:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_HELP, "", 0);
			Intent i = new Intent(this, HelpActivity.class);
			startActivityForResult(i, 111);
			break;
		case FACEBOOK:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_FACEBOOK, "", 0);
			runIntentForView("http://facebook.example/pages/Game-Studio?sk=wall");
			break;
		case FEEDBACK:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_FEEDBACK, "", 0);

			// The dialog and its views are built inside runOnUiThread, as Android requires for UI
			// work.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = new Dialog(instance);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) instance
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = inflater.inflate(R.layout.dialog_feedback, null);
					final EditText email = (EditText) v
							.findViewById(R.id.fd_email_textedit);
					final EditText name = (EditText) v
							.findViewById(R.id.fd_name_textedit);
					final EditText message = (EditText) v
							.findViewById(R.id.fd_message_textedit);

					final Button ok = (Button) v.findViewById(R.id.fd_ok_btn);
					ok.setOnClickListener(new View.OnClickListener() {
						// send email on button send
						@Override
						public void onClick(View v) {
							String bodyTxt = message.getText().toString()
									.trim();
							String emailTxt = email.getText().toString().trim();
							String nameTxt = name.getText().toString().trim();
							// The email is checked first, then the message; only the first failing
							// field gets an error, so a valid email with an empty message marks
							// just the message.
							if (emailTxt.length() > 0
									&& emailTxt
											.matches(Constants.EMAIL_PATTERN)) {
								if (bodyTxt.length() > 0) {
									// Disabled while sending so a second tap cannot send twice; a
									// false result or an exception turns it back on.
									ok.setEnabled(false);
									// The body has three labelled lines: from, name and message.
									StringBuilder sb = new StringBuilder();
									sb.append("from: " + emailTxt + "\n");
									sb.append("name: " + nameTxt + "\n");
									sb.append("message: " + bodyTxt + "\n");
									String body = sb.toString();

									ACRAMailSender sender = new ACRAMailSender();

									try {
										// Arguments are the user's email, a fixed subject, the
										// body and the support recipient; false keeps the dialog
										// open for another try.
										boolean sent = sender
												.send(emailTxt,
														"Feedback Zalvelio",
														body,
														"support@studio.example");
										if (sent) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}
										} else {
											ok.setEnabled(true);
										}
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(instance,
												"Error sending", 2000).show();
										ok.setEnabled(true);
									}

								} else {
									message.setError("Enter Message");
								}
							} else {
								email.setError("Enter valid e-mail");
							}
						}
					});
					Button cancel = (Button) v.findViewById(R.id.fd_cancel_btn);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					dialog.setContentView(v);
					dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					// show it
					if (instance != null && !instance.isFinishing()) {
						dialog.show();

					}
				}
			});

			break;
		case TWITTER:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_TWITTER, "", 0);
			runIntentForView("http://twitter.example/#!/GameStudio");
			break;
		case HEYZAP:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_HEYZAP, "", 0);
			HeyzapLib.checkin(instance,
					getString(R.string.heyzap_start_play_game));
			break;
		case BUY_FULL_VERSION:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_BUY, Constants.FLURRY_BUY_MENU_ADFREE, "", 0);
			// In the referrer, %3D decodes to = and %26 to &, so the store receives utm_source,
			// utm_medium and utm_campaign as one parameter.
			runIntentForView("market://details?id="
					+ "vallenia.reznic.net"
					+ "&referrer=utm_source%3Dburplings.free%26"
					+ "utm_medium%3Dadd.free%26" + "utm_campaign%3DGameStudio");
			break;
		case SHARE:
			tracker.trackEvent(Constants.FLURRY_CATEGORY_SOCIAL, Constants.FLURRY_SHARE, "", 0);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_text));
			intent.putExtra(Intent.EXTRA_TEXT,
					"Play Greedy Zalvelio http://play.google.com/store/apps/details?id="
							+ getString(R.string.packageName));
			try {
				// The chooser always shows a picker; with no app able to handle ACTION_SEND, the
				// catch shows a toast.
				startActivity(Intent.createChooser(intent,
						getString(R.string.share_title)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(instance, "No way to share", 3000).show();
			}
			break;
		}
	}
}
