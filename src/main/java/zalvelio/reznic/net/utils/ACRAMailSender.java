/*
 * Mails over SMTP through JavaMail. ACRA hands each crash report to send(CrashReportData), which
 * flattens it to text and passes it to the general send, which builds a session from the static
 * host, port and password and sends one plain-text message. The static fields are read at each
 * send, so they can be set any time before one; the no-arg constructor instead reads mailSender
 * once, when the sender is made.
 */
package zalvelio.reznic.net.utils;

import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.acra.CrashReportData;
import org.acra.ReportField;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import utils.reznic.net.Utils;

/**
 * Sends mail over SMTP as {@link #mailSender}: ACRA's crash reports, and any text given to
 * {@link #send(String, String, String, String)}.
 */
public class ACRAMailSender implements ReportSender {

	public static String mailSender;
	public static String mailPassword;
	public static String mailHost = "smtp.studio.example";
	public static int mailPort = 587;

	private final String reportTo;

	public ACRAMailSender() {
		this(mailSender);
	}

	/**
	 * @param reportTo where crash reports are mailed
	 */
	public ACRAMailSender(String reportTo) {
		this.reportTo = reportTo;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<ReportField, String> field : report.entrySet()) {
			body.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
		}
		// A failed mail becomes a ReportSenderException so ACRA sees the report as unsent.
		if (!send(mailSender, "Crash report Zalvelio", body.toString(), reportTo)) {
			throw new ReportSenderException("crash report not mailed", null);
		}
	}

	/**
	 * @return whether the mail went
	 */
	public boolean send(String from, String subject, String body, String to) {
		Properties props = new Properties();
		props.put("mail.smtp.host", mailHost);
		props.put("mail.smtp.port", String.valueOf(mailPort));
		// Authentication is requested only when a password is set; the authenticator then logs in
		// as mailSender, whatever address is given as from.
		props.put("mail.smtp.auth", String.valueOf(mailPassword != null));
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(mailSender, mailPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			message.setSubject(subject);
			message.setText(body);
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			Utils.LOG.e(getClass(), e, "send");
			return false;
		}
	}
}
