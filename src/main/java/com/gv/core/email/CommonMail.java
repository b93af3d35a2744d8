/*
 * Gathers one message in package-private fields that MailSender reads directly, so the two classes
 * must stay in the same package.
 */
package com.gv.core.email;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A mail message; MailSender reads its fields.
 */
public class CommonMail {

	String body = "";// 正文
	boolean html;// 正文是否为HTML
	String subject;
	String from;
	String fromName;
	List<String> to = new ArrayList<String>();
	List<File> attachments = new ArrayList<File>();
	List<String> attachmentNames = new ArrayList<String>();

	/**
	 * type 1 is an HTML body, any other value plain text.
	 */
	public void addBody(String text, int type) {
		// Appends rather than replaces; the type given last decides HTML for the whole body.
		body += text;
		html = type == 1;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public void addTo(String address) {
		to.add(address);
	}
	public void addAtachment(File file, String name) {
		// The file and its display name are added together so MailSender can pair them by index.
		attachments.add(file);
		attachmentNames.add(name);
	}
}
