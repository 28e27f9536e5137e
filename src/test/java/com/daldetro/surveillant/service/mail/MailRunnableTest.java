package com.daldetro.surveillant.service.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.surveillant.entite.evenement.EventSendMail;
import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.MailParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * A mail alert built from the shipped mail settings and group address file, queued on disk by the
 * mail module and sent to an SMTP server on this machine.
 */
public class MailRunnableTest {

	private final Wiser smtp = new Wiser();

	private MailRunnable mailRunnable;

	@Before
	public void setUp() throws Exception {
		final int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		smtp.setHostname("127.0.0.1");
		smtp.setPort(port);
		smtp.start();
		// the shipped SMTP settings, pointed at the test server
		final Properties settings = new Properties();
		settings.setProperty("mail.smtp.host", "127.0.0.1");
		settings.setProperty("mail.smtp.port", String.valueOf(port));
		final File settingsFile = File.createTempFile("smtp", ".properties");
		settingsFile.deleteOnExit();
		try (OutputStream out = new FileOutputStream(settingsFile)) {
			settings.store(out, null);
		}
		final MailServiceImpl mailService = StoreServerTestContext.bean("IMailService");
		mailService.setSmtpPropertiesFilePath(settingsFile.getPath());
		// read again here: the mail queue configures the service once, on its first start
		mailService.configure();
		StoreServerTestContext.bean("IPersistedMailDAO");
		mailRunnable = StoreServerTestContext.bean("MailRunnable");
		final Properties queue = new Properties();
		queue.setProperty("mailToSendCheckInterval", "200");
		mailRunnable.setConfigurationPropertiesFilePath(null);
		mailRunnable.setProperties(queue);
		StoreServerTestContext.storeSetUp();
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(mailRunnable);
		mailRunnable.start();
	}

	@After
	public void tearDown() {
		mailRunnable.stopYou(true);
		smtp.stop();
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void anAlertIsSentToTheAddressesOfItsGroup() throws Exception {
		final Mail mail = StoreServerTestContext.<MailParameter> bean("MailParameterEmetteurFailure").toMail(null);
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").fire(new EventSendMail(this, mail));

		for (int wait = 0; wait < 100 && smtp.getMessages().isEmpty(); wait++) {
			Thread.sleep(100);
		}
		assertEquals(1, smtp.getMessages().size());
		final WiserMessage received = smtp.getMessages().get(0);
		assertEquals("admin@localhost", received.getEnvelopeReceiver());
		// the server side reads the message in a session of its own (the default one is the server's)
		final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(received.getData()));
		assertEquals("ses@localhost", message.getFrom()[0].toString());
		assertTrue(message.getSubject().length() > 0);
		// the mail leaves the queue once the send has returned, after the SMTP server has it
		for (int wait = 0; wait < 100 && mailRunnable.countMailToSend() != 0; wait++) {
			Thread.sleep(100);
		}
		assertEquals(0, mailRunnable.countMailToSend());
	}

	@Test
	public void theRecipientsOfTheMailsHeldAtTheSendLimitAreWarned() throws Exception {
		final int limit = mailRunnable.getMaxImportantSentMailCountPerTimeUnit();
		mailRunnable.setMaxImportantSentMailCountPerTimeUnit(1);
		final MailParameter alert = StoreServerTestContext.bean("MailParameterEmetteurFailure");
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").fire(new EventSendMail(this, alert.toMail(null)));
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").fire(new EventSendMail(this, alert.toMail(null)));
		try {
			boolean warned = false;
			for (int wait = 0; wait < 100 && !warned; wait++) {
				Thread.sleep(100);
				for (final WiserMessage received : smtp.getMessages()) {
					final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(received.getData()));
					warned |= "Too many mails sent".equals(message.getSubject()) && "admin@localhost".equals(received.getEnvelopeReceiver());
				}
			}
			assertTrue(warned);
		} finally {
			// the held mail leaves the queue before the next test
			mailRunnable.setMaxImportantSentMailCountPerTimeUnit(limit);
			for (int wait = 0; wait < 100 && mailRunnable.countMailToSend() > 0; wait++) {
				Thread.sleep(100);
			}
		}
	}
}
