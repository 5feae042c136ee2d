/*
 * Sends email, WeChat and site messages off the caller's thread. Each method passes its arguments
 * straight to the email or wechat Message bean, or to the site-message mapper's batch insert.
 */
package cn.mellalin.admin.core.thread;

import cn.mellalin.admin.common.util.message.Message;
import cn.mellalin.admin.service.system.dao.SiteMessageMapper;
import cn.mellalin.admin.service.system.entity.SiteMessage;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncMessage {
    /**
     * The two Message beans are picked by bean name, so they must be registered as exactly email
     * and wechat.
     */
    @Resource(name = "email")
    private Message emailMessage;

    @Resource(name = "wechat")
    private Message wechatMessage;

    @Autowired
    private SiteMessageMapper siteMessageMapper;

    @Async
    public void sendEmail(String[] emails, String title, String content) {
        emailMessage.send(emails, title, content);
    }

    @Async
    public void sendWechat(String[] receiver, String type, String dataMapStr) {
        wechatMessage.send(receiver, type, dataMapStr);
    }

    @Async
    public void sendSiteMessage(List<SiteMessage> siteMessages) {
        // The whole list goes in one batch insert. AsyncService builds one SiteMessage per
        // recipient.
        siteMessageMapper.insertBatch(siteMessages);
    }
}
