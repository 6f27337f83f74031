/*
 * Sets up ACRA crash reporting when the process starts. onCreate initializes ACRA, installs
 * ACRAMailSender as the report sender, tags reports with build "free", then handles reports saved
 * from earlier crashes.
 */
package zalvelio.reznic.net;

import android.app.Application;

import zalvelio.reznic.net.utils.ACRAMailSender;

import vallenia.reznic.net.R;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Logcat arguments take the last 1000 lines with timestamps, silencing all tags but those listed;
 * a toast then closes the app.
 */
@ReportsCrashes(formKey = "", mailTo = "", customReportContent = {
		ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
		ReportField.BRAND, ReportField.USER_COMMENT,
		ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
		ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT,
		ReportField.DEVICE_ID }, logcatArguments = { "-t", "1000", "-v", "time",
		"-s", "app,FlurryAgent,Ads,Billing" }, resToastText = R.string.crash_toast_text, forceCloseDialogAfterToast = true, mode = ReportingInteractionMode.TOAST)
public class ZalvelioApplication extends Application {

	@Override
	public void onCreate() {
		// Runs first, since the ErrorReporter calls below configure what init sets up.
		ACRA.init(this);

		ACRAMailSender.mailSender = "crash.reports@studio.example";
		ACRAMailSender.mailPassword = "CRASH_MAIL_PASSWORD";
		ErrorReporter.getInstance().setReportSender(
				new ACRAMailSender(ACRAMailSender.mailSender));
		ErrorReporter.getInstance().putCustomData("build", "free");
		ErrorReporter.getInstance().checkReportsOnApplicationStart();

		super.onCreate();
	}

}
