/*
 * Collects the parts of one email through setters and, in doSend, copies them into a CommonMail
 * that it hands to the configured MailSender. The body sent is header, body and trailer joined in
 * that order. Attachments come from maps that each give a file path and a display name. A send
 * failure is only logged, so callers learn nothing about the outcome from doSend.
 */
package com.gv.core.email.impl;

import com.gv.core.email.CommonMail;
import com.gv.core.email.IMail;
import com.gv.core.email.MailSender;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class DefaultMail implements IMail {
	
	private final static Log logger = LogFactory.getLog(DefaultMail.class);
	/**
	 * Each map must hold a "filepath" key, read as a File, and a "filename" key, used as the
	 * attachment's name; a null or empty vector means no attachments.
	 */
	private Vector<Map<String, String>> attachment;// 附件
	
	/**
	 * Header and trailer default to empty strings, so an unset one adds nothing around the body.
	 */
	private String mailHeader = "";//邮件头
	private String mailTrail = "";// 邮件尾
	private String mailBody = "";// 正文
	private String mailSubject = "";// 主题
	private String mailForm;// 发送者邮箱
	private String mailFormName; // 发送者名称
	private String mailTo; // 接收邮箱
	private String toUserId;
	private MailSender sender;
	public MailSender getSender() {
		return sender;
	}
	public void setSender(MailSender sender) {
		this.sender = sender;
	}
	public String getMailBody() {
		return mailBody;
	}
	public void setMailBody(String mailBody) {
		this.mailBody = mailBody;
	}
	public String getMailForm() {
		return mailForm;
	}
	public void setMailForm(String mailForm) {
		this.mailForm = mailForm;
	}
	public String getMailSubject() {
		return mailSubject;
	}
	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}
	public String getMailTo() {
		return mailTo;
	}
	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}
	public void setToUser(String userId) {
		this.toUserId = userId;
	}
	public String getToUser() {
		return toUserId;
	}
	/**
	 * Requires sender to be set first, since it is used without a null check.
	 */
	public void doSend() {
		CommonMail mail = new CommonMail();
		mail.addBody(mailHeader + mailBody + mailTrail, 1);
		mail.setSubject(mailSubject);
		mail.setFrom(mailForm);
		mail.setFromName(mailFormName);
		mail.addTo(mailTo);

		if (attachment != null && !attachment.isEmpty()) {
			for (Iterator it = attachment.iterator(); it.hasNext();) {
				Map obj = (Map) it.next();
				File file = new File((String) obj.get("filepath"));
				mail.addAtachment(file, (String) obj.get("filename"));
			}
		}
		
		// A false result is logged as an error with a wrapped RuntimeException rather than thrown.
		boolean rst = sender.doSend(mail);
		if (!rst) {
			logger.error(new RuntimeException("发送邮件失败，请确认邮件地址是否正确！"));
		} else {
			logger.info("发送邮件成功：" + mailTo);
		}
		
	}
	public void setMailHeader(String mailHeader) {
		this.mailHeader = mailHeader;
	}
	public void setMailTrail(String mailTrail) {
		this.mailTrail = mailTrail;
	}
	public String getMailFormName() {
		return mailFormName;
	}
	public void setMailFormName(String mailFormName) {
		this.mailFormName = mailFormName;
	}
	public Vector<Map<String, String>> getAttachment() {
		return attachment;
	}
	public void setAttachment(Vector<Map<String, String>> attachment) {
		this.attachment = attachment;
	}
	
}
