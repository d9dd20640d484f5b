/*
 * Plain holder for one outgoing mail: subject, body, the three recipient lists and the
 * attachments. Nothing is defaulted or checked here, and every field starts null. The setters
 * store the caller's own list, not a copy, so adding to that list after setting it also changes
 * the mail.
 */
package com.dalroro.jxe.mail;

import java.util.List;

/**
 * 邮件
 */
public class Mail {

	private String subject;						// 主题
	private String content;						// 正文
	private List<String> toAddresses;			// 接收地址
	private List<String> ccAddresses;			// 抄送地址
	private List<String> bccAddresses;			// 密送地址
	private List<MailAttachment> attachments;	// 附件

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getToAddresses() {
		return toAddresses;
	}
	public void setToAddresses(List<String> toAddresses) {
		this.toAddresses = toAddresses;
	}
	public List<String> getCcAddresses() {
		return ccAddresses;
	}
	public void setCcAddresses(List<String> ccAddresses) {
		this.ccAddresses = ccAddresses;
	}
	public List<String> getBccAddresses() {
		return bccAddresses;
	}
	public void setBccAddresses(List<String> bccAddresses) {
		this.bccAddresses = bccAddresses;
	}
	public List<MailAttachment> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<MailAttachment> attachments) {
		this.attachments = attachments;
	}
}
