/*
 * Pairs a file with an optional display name for attaching to a Mail; both fields start null.
 */
package com.dalroro.jxe.mail;

import java.io.File;

/**
 * 邮件附件
 */
public class MailAttachment {

	private File file;		// 文件
	private String name;	// 附件名(空则用文件名)

	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
