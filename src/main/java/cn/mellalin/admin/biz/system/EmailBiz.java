package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.util.EmailUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailBiz {

    private static final Logger logger = LoggerFactory.getLogger(EmailBiz.class);

    @Autowired
    private EmailUtil emailUtil;

    /**
     * Sends the html as an HTML mail to email; false when it could not be sent (bad address, mail
     * server unreachable or refusing).
     */
    public boolean send(String title, String html, String email) {
        try {
            emailUtil.sendHtmlEmail(title, html, email);
            return true;
        } catch (Exception e) {
            logger.error("email send error，subject = {}", title, e);
            return false;
        }
    }
}
