/*
 * Boots the app's ZalvelioActivity under Robolectric and checks the work it does through Android.
 * That covers reading string resources at start, the analytics session, key handling in the libGDX
 * view, dialogs that start activities or intents, feedback and crash mails over SMTP, score posts
 * through the Facebook SDK classes, and banner loading handed to the UI thread. setUp starts a
 * GreenMail server on a free port and points ACRAMailSender's static host and port at it before it
 * creates and resumes the activity. tearDown destroys the activity unless a test already did, then
 * stops the mail server. Some state outlives a test, such as the analytics singleton and the
 * static list of Facebook requests, so tests compare request counts against a count taken first.
 */
package zalvelio.reznic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.facebook.android.AsyncFacebookRunner;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.heyzap.sdk.HeyzapLib;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vallenia.reznic.net.R;

import brilatia.reznic.net.Defence;
import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.android.StringFromResources;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Constants.DIALOG_TYPE;
import utils.reznic.net.android.objects.banner.BannerManager;
import zalvelio.reznic.net.utils.ACRAMailSender;

/**
 * The Android app with Robolectric as the host: the manifest's ZalvelioApplication
 * and ZalvelioActivity, and a GreenMail SMTP server on 127.0.0.1 that ACRAMailSender is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {

	static {
		// AndroidApplication's static initializer loads libGDX natives, which the JVM has not got.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private GreenMail mail;
	private ActivityController<ZalvelioActivity> controller;
	private ZalvelioActivity activity;

	@Before
	public void setUp() {
		// Port 0 with dynamicPort lets GreenMail pick a free port, which setUp reads back after
		// start.
		mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		// the account ZalvelioApplication signs in with
		mail.setUser("crash.reports@studio.example", "CRASH_MAIL_PASSWORD");
		mail.start();
		// These are static, so every ACRAMailSender send in this JVM goes to this test's server
		// until the next setUp overwrites them.
		ACRAMailSender.mailHost = "127.0.0.1";
		ACRAMailSender.mailPort = mail.getSmtp().getPort();
		controller = Robolectric.buildActivity(ZalvelioActivity.class).create().resume();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// startReadsResourcesStartsGdxAndCatchesBackAndMenu destroys the activity itself, and this
		// check keeps the lifecycle from being driven a second time.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		mail.stop();
	}

	@Test
	public void startReadsResourcesStartsGdxAndCatchesBackAndMenu() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ZalvelioApplication);
		// These values must already be in the StringFromResources statics once onCreate has
		// finished.
		assertEquals("Sound Off", StringFromResources.SOUND_OFF_BTN);
		assertEquals("Wave: ", StringFromResources.WAVE);
		assertEquals(activity.getString(R.string.tutorial_01), StringFromResources.TUTORIAL01);
		assertEquals("http://banner.example/banner/index.php?id=5", StringFromResources.BANNER_URLS[0]);
		assertTrue(Const.FREE_VERSION);
		assertTrue(GoogleAnalyticsTracker.getInstance().sessionStarted);
		// customVars[0] is slot 1, because setCustomVar stores at index - 1.
		assertEquals("model=" + Build.MANUFACTURER + "-" + Build.MODEL, GoogleAnalyticsTracker.getInstance().customVars[0]);
		assertSame(activity, Gdx.app);
		assertTrue(activity.getApplicationListener() instanceof Defence);
		View gdxView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A true result means the libGDX view consumed the key, so back and menu do not reach the
		// activity's default handling.
		assertTrue(gdxView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(gdxView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		controller.pause().stop().destroy();
		// Destroying the activity must end the analytics session started at create.
		assertFalse(GoogleAnalyticsTracker.getInstance().sessionStarted);
	}

	@Test
	public void helpOpensHelpActivityShowingTheHelpPage() throws Exception {
		activity.showDialog(DIALOG_TYPE.HELP);
		// HELP starts HelpActivity for a result with request code 111, not as a plain start.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(111, started.requestCode);
		// Built from the started intent, so any extras the help screen reads are carried over.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started.intent).create().get();
		WebView web = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/help/en/index.html", shadowOf(web).getLastLoadedUrl());
		// open throws IOException if the asset is missing, so this proves the page the WebView
		// loads exists.
		help.getAssets().open("help/en/index.html").close();
	}

	@Test
	public void socialDialogsOpenTheirPagesAndCheckIn() {
		activity.showDialog(DIALOG_TYPE.FACEBOOK);
		// Each showDialog below starts one activity, and nextStarted takes them off the queue in
		// order.
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://facebook.example/pages/Game-Studio?sk=wall", page.getDataString());
		activity.showDialog(DIALOG_TYPE.TWITTER);
		assertEquals("http://twitter.example/#!/GameStudio", nextStarted().getDataString());
		activity.showDialog(DIALOG_TYPE.BUY_FULL_VERSION);
		// The referrer is URL-encoded, with %3D for '=' and %26 for '&'.
		assertEquals("market://details?id=vallenia.reznic.net&referrer=utm_source%3Dburplings.free%26"
				+ "utm_medium%3Dadd.free%26utm_campaign%3DGameStudio", nextStarted().getDataString());
		activity.showDialog(DIALOG_TYPE.HEYZAP);
		// HEYZAP starts nothing and only checks in with this message.
		assertEquals("I am playing Greedy Zalvelio", HeyzapLib.lastCheckin);
	}

	@Test
	public void shareStartsAChooserAndToastsWhenNothingCanShare() {
		activity.showDialog(DIALOG_TYPE.SHARE);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=vallenia.reznic.net"));

		// no activity is registered for it, so the start fails as on a device with nothing to share
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.showDialog(DIALOG_TYPE.SHARE);
		// With the start failing, the app catches the failure and shows a toast instead.
		assertEquals("No way to share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsMailedToSupportAndTheDialogCloses() throws Exception {
		Dialog dialog = feedback("player@mail.example", "Ann", "Nice game");
		// Waits up to 5 s for one message, since the send may finish after performClick returns.
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("support@studio.example", sent.getAllRecipients()[0].toString());
		assertEquals("Feedback Zalvelio", sent.getSubject());
		// Line endings are normalised because the body comes back with CRLF.
		assertTrue(((String) sent.getContent()).replace("\r\n", "\n")
				.contains("from: player@mail.example\nname: Ann\nmessage: Nice game"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackRefusesABadEmailThenAnEmptyMessage() {
		// "player@" has no domain, so the email check fails. An empty name draws no error here.
		Dialog dialog = feedback("player@", "", "Nice game");
		assertEquals("Enter valid e-mail", field(dialog, R.id.fd_email_textedit).getError().toString());
		field(dialog, R.id.fd_email_textedit).setText("player@mail.example");
		// A message of only spaces is refused, so the message is trimmed before the emptiness
		// check.
		field(dialog, R.id.fd_message_textedit).setText("  ");
		dialog.findViewById(R.id.fd_ok_btn).performClick();
		assertEquals("Enter Message", field(dialog, R.id.fd_message_textedit).getError().toString());
		assertTrue(dialog.isShowing());
		// A refused form keeps the dialog open and sends nothing.
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void failedFeedbackKeepsTheDialogAndReenablesSend() {
		// With the server stopped, the SMTP connection fails.
		mail.stop();
		Dialog dialog = feedback("player@mail.example", "Ann", "Nice game");
		assertTrue(dialog.isShowing());
		// Send is enabled again and the typed text is kept, so the player can retry.
		assertTrue(dialog.findViewById(R.id.fd_ok_btn).isEnabled());
		assertEquals("Nice game", field(dialog, R.id.fd_message_textedit).getText().toString());
	}

	@Test
	public void shareScoreSignsInStoresTheSessionAndPostsTheScore() {
		// The request list is static and keeps earlier tests' posts, so the test counts from here.
		int posts = AsyncFacebookRunner.requests.size();
		// With no stored session, the share signs in first. Sign-in here completes synchronously,
		// so the post is recorded before the call returns.
		activity.onFacebookShare(1234);
		assertEquals(posts + 1, AsyncFacebookRunner.requests.size());
		String token = Settings.getFacebookAccesToken();
		assertNotNull(token);
		assertTrue(Settings.getFacebookAccesExpires() > System.currentTimeMillis());
		// The token kept in Settings is the one sent with the post.
		assertEquals(token, lastPost().getString("access_token"));
		assertEquals("me/feed", lastPost().getString("path"));
		assertEquals("I play Greedy Zalvelio and scored: 1234 http://play.google.com/store/apps/details?id=vallenia.reznic.net",
				lastPost().getString("message"));
	}

	@Test
	public void laterSharesReuseTheStoredSession() {
		activity.onFacebookShare(10);
		String token = Settings.getFacebookAccesToken();
		int posts = AsyncFacebookRunner.requests.size();
		// A later share on the same activity and one on a fresh activity, which has its own
		// Facebook object, both use the stored token. That gives two posts and an unchanged token.
		activity.onFacebookShare(20);
		Robolectric.buildActivity(ZalvelioActivity.class).create().resume().get().onFacebookShare(30);
		assertEquals(posts + 2, AsyncFacebookRunner.requests.size());
		assertEquals(token, Settings.getFacebookAccesToken());
		assertEquals(token, lastPost().getString("access_token"));
		assertTrue(lastPost().getString("message").contains("scored: 30 "));
	}

	@Test
	public void crashReportsAreMailedThroughACRAMailSender() throws Exception {
		// A silent report does not crash the app. The 20 s wait allows for the report being built
		// and mailed off the test thread.
		ErrorReporter.getInstance().handleSilentException(new IllegalStateException("crash under test"));
		assertTrue(mail.waitForIncomingEmail(20000, 1));
		MimeMessage report = mail.getReceivedMessages()[0];
		assertEquals("crash.reports@studio.example", report.getAllRecipients()[0].toString());
		assertEquals("Crash report Zalvelio", report.getSubject());
		assertTrue(((String) report.getContent()).contains("crash under test"));
	}

	// runIntentForView is the path of FACEBOOK, TWITTER and BUY_FULL_VERSION above
	@Test
	public void loadAndroidDataFromTheGameThreadLoadsBannersOnTheUiThread() throws Exception {
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Queued AsyncTask work is collected instead of run, so the test can count the downloads
		// started.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// the load limit counts per process; other tests in this JVM may have used it up
		ReflectionHelpers.setStaticField(BannerManager.class, "numLoads", 0);
		// loadAndroidData is called from a thread other than the UI thread and joined. Nothing is
		// queued until the main looper runs.
		Thread game = new Thread(activity::loadAndroidData);
		game.start();
		game.join();
		assertTrue(downloads.isEmpty());
		// Running the looper lets the posted work set the manager's activity and start exactly one
		// download.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity, ReflectionHelpers.getField(AndroidReferences.getInstance().bannerManager, "activity"));
		assertEquals(1, downloads.size());
	}

	private Intent nextStarted() {
		// Removes the activity from the shadow's queue of started activities, and gives null when
		// none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Bundle lastPost() {
		// The newest request recorded by AsyncFacebookRunner.
		return AsyncFacebookRunner.requests.get(AsyncFacebookRunner.requests.size() - 1);
	}

	private Dialog feedback(String email, String name, String message) {
		// Opens the feedback dialog, fills the three fields and clicks OK. The dialog is returned
		// so the test can inspect errors and visibility.
		activity.showDialog(DIALOG_TYPE.FEEDBACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		field(dialog, R.id.fd_email_textedit).setText(email);
		field(dialog, R.id.fd_name_textedit).setText(name);
		field(dialog, R.id.fd_message_textedit).setText(message);
		dialog.findViewById(R.id.fd_ok_btn).performClick();
		return dialog;
	}

	private static EditText field(Dialog dialog, int id) {
		return (EditText) dialog.findViewById(id);
	}
}
