/*
 * Sends mail through Spring's JavaMailSender with the sender fixed by configuration; one method
 * sends plain text, the other UTF-8 HTML.
 */
package cn.mellalin.admin.common.util;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * 发送邮件，发件人为 admin.mail-from
 */
@Component
public class EmailUtil {

    @Autowired
    private JavaMailSender mailSender;

    @Value("${admin.mail-from}")
    private String from;

    /**
     * Every address in to receives the same message; send failures surface as Spring's unchecked
     * MailException.
     */
    public void sendTextEmail(String title, String content, String... to) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setSubject(title);
        message.setText(content);
        mailSender.send(message);
    }

    /**
     * Builds a MIME message so the body is marked as HTML; errors while setting addresses throw
     * the checked MessagingException, while sending errors are MailException.
     */
    public void sendHtmlEmail(String title, String html, String... to) throws MessagingException {
        MimeMessage message = mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
        helper.setFrom(from);
        helper.setTo(to);
        helper.setSubject(title);
        helper.setText(html, true);
        mailSender.send(message);
    }
}
