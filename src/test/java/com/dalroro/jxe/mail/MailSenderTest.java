/*
 * Sends mail through MailSender to a GreenMail SMTP server started fresh for each test on a free
 * local port, then reads the delivered messages back from GreenMail. The first test checks to, cc
 * and bcc delivery, the From address and personal name, a non-ASCII subject, the HTML body and two
 * attachments. The second expects send to return false, and nothing to be delivered, on a rejected
 * login or a malformed recipient.
 */
package com.dalroro.jxe.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailSenderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail greenMail;
	private String port;

	@Before
	public void startServer() {
		// dynamicPort has GreenMail pick a free port in place of the 0 given; the real port is
		// read back after start and passed to MailSender as a string.
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		// The account MailSender logs in as; its email address is what the test later expects in
		// From.
		greenMail.setUser("sender@0.0.1", "sender", "secret");
		port = String.valueOf(greenMail.getSmtp().getPort());
	}

	@After
	public void stopServer() {
		greenMail.stop();
	}

	@Test
	public void everyRecipientGetsSubjectBodyAndAttachments() throws Exception {
		File report = folder.newFile("report.txt");
		FileOutputStream out = new FileOutputStream(report);
		out.write("rows".getBytes("UTF-8"));
		out.close();
		Mail mail = mail("to@a.org");
		mail.setCcAddresses(Arrays.asList("cc@b.org"));
		mail.setBccAddresses(Arrays.asList("bcc@c.org"));
		// One attachment has a non-ASCII name and one has no name, which is expected to fall back
		// to the file's own name.
		mail.setAttachments(Arrays.asList(attachment(report, "月报.txt"), attachment(report, null)));

		assertTrue(new MailSender("127.0.0.1", port, "sender", "secret", "小王").send(mail));

		// GreenMail creates a user for each recipient on delivery, so one message in each inbox
		// shows that cc and bcc were delivered too.
		for (String address : new String[] {"to@a.org", "cc@b.org", "bcc@c.org"}) {
			GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
			assertEquals(1, greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount());
		}
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("周报", message.getSubject());
		InternetAddress from = (InternetAddress) message.getFrom()[0];
		assertEquals("sender@0.0.1", from.getAddress());
		assertEquals("小王", from.getPersonal());
		MimeMultipart multipart = (MimeMultipart) message.getContent();
		assertEquals(3, multipart.getCount());
		assertEquals("本周无事", multipart.getBodyPart(0).getContent());
		assertTrue(multipart.getBodyPart(0).isMimeType("text/html"));
		BodyPart named = multipart.getBodyPart(1);
		// The name comes back encoded for the header and is decoded before comparing.
		assertEquals("月报.txt", MimeUtility.decodeText(named.getFileName()));
		assertEquals("rows", named.getContent());
		assertEquals("report.txt", multipart.getBodyPart(2).getFileName());
	}

	@Test
	public void wrongPasswordOrBadAddressFails() {
		assertFalse(new MailSender("127.0.0.1", port, "sender", "wrong", null).send(mail("to@a.org")));
		assertFalse(new MailSender("127.0.0.1", port, "sender", "secret", null).send(mail("to@@a.org")));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	private Mail mail(String to) {
		Mail mail = new Mail();
		mail.setSubject("周报");
		mail.setContent("本周无事");
		List<String> toAddresses = new ArrayList<String>();
		toAddresses.add(to);
		mail.setToAddresses(toAddresses);
		return mail;
	}

	private MailAttachment attachment(File file, String name) {
		MailAttachment attachment = new MailAttachment();
		attachment.setFile(file);
		attachment.setName(name);
		return attachment;
	}
}
