/*
 * Sends DefaultMail through a MailSender pointed at an in-process GreenMail SMTP server on a free
 * loopback port, started before and stopped after each test. The first test checks what arrives:
 * subject, sender with display name, recipient, an HTML body built from header, body and trail,
 * and a named attachment. The second points at a port with no listener and expects doSend to
 * return normally with nothing delivered.
 */
package com.gv.core.email.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gv.core.email.MailSender;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class DefaultMailTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Port 0 with dynamicPort lets the system choose; tests read the real port through
	 * smtp.getSmtp().
	 */
	private GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());

	@Before
	public void startSmtp() {
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	private static DefaultMail mailThrough(int port) {
		MailSender sender = new MailSender();
		sender.setHost("127.0.0.1");
		sender.setPort(port);
		DefaultMail mail = new DefaultMail();
		mail.setSender(sender);
		mail.setMailForm("admin@gv.com");
		mail.setMailFormName("系统管理员");
		mail.setMailTo("user@gv.com");
		mail.setMailSubject("密码重置");
		return mail;
	}

	@Test
	public void mailArrivesWithBodyInOrderSubjectSenderAndAttachment() throws Exception {
		File report = folder.newFile("report.txt");
		Files.write(report.toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
		Map<String, String> attachment = new HashMap<String, String>();
		// filepath is read from disk; filename is the name the recipient sees.
		attachment.put("filepath", report.getPath());
		attachment.put("filename", "报表.txt");
		Vector<Map<String, String>> attachments = new Vector<Map<String, String>>();
		attachments.add(attachment);

		DefaultMail mail = mailThrough(smtp.getSmtp().getPort());
		mail.setMailHeader("<p>您好：</p>");
		mail.setMailBody("<p>您的新密码是123456</p>");
		mail.setMailTrail("<p>此致</p>");
		mail.setAttachment(attachments);
		mail.doSend();

		// Delivery is asynchronous, so the test waits up to 5000 ms for one message before reading
		// it.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage received = smtp.getReceivedMessages()[0];
		assertEquals("密码重置", received.getSubject());
		InternetAddress from = (InternetAddress) received.getFrom()[0];
		assertEquals("admin@gv.com", from.getAddress());
		assertEquals("系统管理员", from.getPersonal());
		assertEquals("user@gv.com", received.getAllRecipients()[0].toString());
		Multipart parts = (Multipart) received.getContent();
		BodyPart body = parts.getBodyPart(0);
		assertTrue(body.isMimeType("text/html"));
		// The three parts are joined in header, body, trail order with nothing between them.
		assertEquals("<p>您好：</p><p>您的新密码是123456</p><p>此致</p>", body.getContent());
		BodyPart file = parts.getBodyPart(1);
		// MailSender encodes the name, so it is decoded before comparing.
		assertEquals("报表.txt", MimeUtility.decodeText(file.getFileName()));
		assertEquals("附件内容", new String(file.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void failedSendIsOnlyLogged() throws Exception {
		int closedPort;
		// Binding and then closing a socket yields a port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// An exception escaping doSend would fail this test; the failure is only logged.
		mailThrough(closedPort).doSend();
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
