/*
 * Sends HTML mail with optional file attachments over authenticated SMTP, using the host, port,
 * account and display name held in the instance fields. send builds a new Session from those
 * fields on every call and has getMessage assemble a MimeMessage: sender, TO/CC/BCC recipients,
 * subject, one HTML part, then one part per attachment. It then connects with username and
 * password and transmits to every recipient. The fields are read only at send time, so a setter
 * called between sends takes effect on the next one. Every failure, from a bad address to a
 * refused login, becomes a false result and no exception escapes.
 */
package com.dalroro.jxe.mail;

import com.dalroro.jse.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailSender {
	private String smtpHost;
	private String smtpPort;
	private String username;
	private String password;
	private String usernick;
	/**
	 * Passed to Session.setDebug on each send; it stays false when a constructor without it is
	 * used.
	 */
	private boolean debug; 
	
	/**
	 * Leaves every field null. smtpHost must be set before send, because getSession and
	 * setFromAddress both read it; while it is null, send returns false.
	 */
	public MailSender(){
		
	}
	
	public MailSender(String smtpHost, String smtpPort, String username,String password,String usernick,boolean debug){
		this(smtpHost,smtpPort,username,password,usernick);
		this.debug = debug;
	}
	
	public MailSender(String smtpHost, String smtpPort, String username,String password,String usernick){
		this.smtpHost = smtpHost;
		this.smtpPort = smtpPort;
		this.username = username;
		this.password = password;
		this.usernick = usernick;
	}
   
	/**
	 * Returns true only if the message was built, the login succeeded and sendMessage completed.
	 * Any exception along the way is caught and reported only as false, so the caller cannot see
	 * the cause.
	 */
	public boolean send(Mail email){
		try{
			Session session = getSession();
			Message message = getMessage(session, email);
			session.setDebug(this.debug);
			Transport transport = session.getTransport();
			transport.connect(this.username, this.password);
			// The finally block closes the opened connection even when sendMessage throws.
			try{
				transport.sendMessage(message, message.getAllRecipients());
			}finally{
				transport.close();
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Each call builds its own Session through Session.getInstance, not the shared default one, so
	 * it always uses the current host and port with SMTP auth enabled.
	 */
	private Session getSession(){
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", this.smtpHost);
        props.setProperty("mail.smtp.port", this.smtpPort);// 端口号，物理端口
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.auth", "true");
        Session session = Session.getInstance(props);
        return session;
	}
	
	private Message getMessage(Session session,Mail email) throws AddressException, MessagingException, UnsupportedEncodingException{
		Message message = new MimeMessage(session);
		// 设置发送者
		setFromAddress(message);
		// 设置接收者
		setToAddress(email, message);
		// 设置抄送
		setCcAddress(email, message);
		// 设置密送
		setBccAddress(email, message);
		// 设置邮件主题
		message.setSubject(email.getSubject());
		// MultiPart对象
		Multipart mainPart = new MimeMultipart();
		// The HTML body is always the first part; setAttachment then appends the attachments after
		// it, in list order.
		BodyPart html = new MimeBodyPart();
		// 设置邮件正文
		html.setContent(email.getContent(), "text/html;charset=utf-8");
		// 将正文和附件添加到Multipart中
		mainPart.addBodyPart(html);
		setAttachment(email, mainPart);
		// 设置邮件内容
		message.setContent(mainPart);
		message.setSentDate(new Date());
		// saveChanges updates the MIME headers to match the content set above before the message
		// is handed to the transport.
		message.saveChanges();
		return message;
	}
	
	/**
	 * 设置密送地址
	 * @param email 邮件对象
	 * @param message message
	 */
	private void setBccAddress(Mail email,Message message) throws MessagingException, AddressException {
		int index=0;
		// BCC recipients are still counted in getAllRecipients, so send delivers to them even
		// though a MimeMessage does not write them out as a header.
		while(email.getBccAddresses()!=null && index<email.getBccAddresses().size()){
			message.addRecipient(Message.RecipientType.BCC, new InternetAddress(email.getBccAddresses().get(index)));
			index++;
		}
	}
	
	/**
	 * 设置抄送地址
	 * @param email 邮件对象
	 * @param message message
	 * @throws MessagingException
	 * @throws AddressException
	 */
	private void setCcAddress(Mail email,Message message) throws MessagingException,AddressException {
		int index=0;
		while(email.getCcAddresses()!=null && index<email.getCcAddresses().size()){
			message.addRecipient(Message.RecipientType.CC, new InternetAddress(email.getCcAddresses().get(index)));
			index++;
		}
	}
	
	/**
	 * 设置接收地址
	 * @param email 邮件对象
	 * @param message message对象
	 * @throws MessagingException
	 * @throws AddressException
	 */
	private void setToAddress(Mail email,Message message) throws MessagingException,AddressException {
		int index=0;
		// The list is fetched again on each pass, and a null list adds nobody. Every entry is
		// parsed by InternetAddress, and an AddressException there aborts the whole send.
		while(email.getToAddresses()!=null && index<email.getToAddresses().size()){
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(email.getToAddresses().get(index)));
			index++;
		}
	}
	
	/**
	 * 设置发送地址
	 * @param message
	 * @throws UnsupportedEncodingException
	 * @throws MessagingException
	 * @throws AddressException
	 */
	private void setFromAddress(Message message) throws UnsupportedEncodingException,MessagingException, AddressException {
		String addr = this.username+"@"+this.smtpHost.substring(this.smtpHost.indexOf('.')+1);
		if(this.usernick!=null){
			addr = MimeUtility.encodeText(this.usernick) + " <" + addr + ">";
		}
		message.setFrom(new InternetAddress(addr));
	}
	
	/**
	 * 设置附件
	 * @param email 邮件对象
	 * @param mainPart 装载邮件信息的Multipart
	 * @throws MessagingException
	 * @throws UnsupportedEncodingException
	 */
	private void setAttachment(Mail email, Multipart mainPart) throws MessagingException,UnsupportedEncodingException {
		List<MailAttachment> attachments = email.getAttachments();
		int index = 0;
		while(attachments!=null && index<attachments.size()){
			BodyPart attach = new MimeBodyPart();
			MailAttachment attachment = attachments.get(index);
			File file = attachment.getFile();
			// FileDataSource reads the file when the message is written out, not here, so the file
			// must still exist at transport time.
			DataSource ds = new FileDataSource(file);
			DataHandler dh = new DataHandler(ds);
			attach.setDataHandler(dh);
			String fileName = attachment.getName();
			// The attachment's own name takes priority; the file's name on disk is used only when
			// that name is empty.
			if(StringUtil.isEmpty(fileName)){
				fileName = file.getName();
			}
			// Encoded so that non-ASCII file names can be carried in the part's filename
			// parameter.
			fileName = MimeUtility.encodeText(fileName);		
			attach.setFileName(fileName);
			mainPart.addBodyPart(attach);
			index++;
		}
	}
	
	public String getSmtpHost() {
		return smtpHost;
	}
	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}
	public String getSmtpPort() {
		return smtpPort;
	}
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUsernick() {
		return usernick;
	}
	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
