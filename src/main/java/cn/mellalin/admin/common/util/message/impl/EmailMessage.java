/*
 * Sends a notification as a plain text email through EmailUtil, registered under the bean name
 * "email". The second and third arguments of send are used as the subject and body. An exception
 * from sending is logged rather than rethrown, so the caller gets a normal return either way.
 */
package cn.mellalin.admin.common.util.message.impl;

import cn.mellalin.admin.common.util.EmailUtil;
import cn.mellalin.admin.common.util.message.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("email")
public class EmailMessage implements Message {

    private static final Logger logger = LoggerFactory.getLogger(EmailMessage.class);

    @Autowired
    private EmailUtil emailUtil;

    @Override
    public void send(String[] receiver, String title, String content) {
        try {
            emailUtil.sendTextEmail(title, content, receiver);
            // The success log lists every receiver, joined with commas.
            logger.info("email send ok，{}", String.join(",", receiver));
        } catch (Exception e) {
            // The subject is logged together with the stack trace, and the method then returns
            // normally.
            logger.error("email send error，subject = {}", title, e);
        }

    }
}
