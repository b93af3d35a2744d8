/*
 * Turns a CommonMail into a MIME message and sends it in one step. Each call opens a fresh SMTP
 * session from host and port and encodes the sender and subject as UTF-8. It then builds a
 * multipart whose first part is the body and whose remaining parts are the attachments in the
 * order they were added.
 */
package com.gv.core.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends a CommonMail over SMTP to host:port, logging in when a user name is set.
 */
public class MailSender {
	private final static Log logger = LogFactory.getLog(MailSender.class);

	private String host;
	/**
	 * Standard SMTP port, used unless setPort changes it.
	 */
	private int port = 25;
	private String username;
	private String password;

	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return true when the mail was sent; a failure is logged and gives false
	 */
	public boolean doSend(CommonMail mail) {
		try {
			// Built on each send, so setter changes take effect on the next message.
			Properties props = new Properties();
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", String.valueOf(port));
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(mail.from, mail.fromName, "UTF-8"));
			for (String to : mail.to) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			}
			message.setSubject(mail.subject, "UTF-8");

			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(mail.body, "UTF-8", mail.html ? "html" : "plain");
			multipart.addBodyPart(text);
			// Relies on attachments and attachmentNames having equal length, which addAtachment
			// keeps.
			for (int i = 0; i < mail.attachments.size(); i++) {
				MimeBodyPart part = new MimeBodyPart();
				part.attachFile(mail.attachments.get(i));
				// Encodes non-ASCII names such as 报表.txt; readers decode them with
				// MimeUtility.decodeText.
				part.setFileName(MimeUtility.encodeText(mail.attachmentNames.get(i), "UTF-8", null));
				multipart.addBodyPart(part);
			}
			message.setContent(multipart);
			Transport.send(message, username, password);
			return true;
		} catch (Exception e) {
			logger.error("发送邮件失败：" + e.getMessage(), e);
			return false;
		}
	}
}
