package com.belmevio.fmbconnect;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail over SMTP with the given account. The settings fmb.smtp.host and fmb.smtp.port point
 * it at another server, such as the stand-in in stubs/.
 */
public class GMailSender {

    private final Session session;

    public GMailSender(final String user, final String password) {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("fmb.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("fmb.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * recipients may hold several addresses separated by commas.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setText(body);
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message);
    }
}
