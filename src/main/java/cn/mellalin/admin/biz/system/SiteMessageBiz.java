/*
 * Reads and updates site messages through the message service, converting entities to view
 * objects. page returns one page of records for whatever wrapper the caller put in the page
 * parameter, list returns the current user's unread and undeleted messages, and read flags a batch
 * of messages as read.
 */
package cn.mellalin.admin.biz.system;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.biz.system.vo.message.SiteMessageVo;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.controller.system.form.notice.MessageInfo;
import cn.mellalin.admin.service.system.entity.SiteMessage;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.service.SiteMessageService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 消息
 *
 */
@Component
public class SiteMessageBiz {

    @Autowired
    private ConvertBean convertBean;

    @Autowired
    private SiteMessageService siteMessageService;

    /**
     * 消息列表
     *
     */
    public List<SiteMessageVo> page(PageParam<SiteMessage> pageParam) {
        // Only the records of the page are converted; the total count is not passed back.
        PageParam<SiteMessage> siteMessagePage = siteMessageService.page(pageParam, pageParam.getWrapper());
        return convertBean.convert(siteMessagePage.getRecords(), SiteMessageVo.class);
    }

    /**
     * 消息列表
     *
     */
    public List<SiteMessageVo> list(String type, User loginUser) {

        QueryWrapper<SiteMessage> siteMessageQueryWrapper = new QueryWrapper<>();
        // A blank or null type leaves the type unfiltered, so all message types are returned.
        if (StrUtil.isNotBlank(type)) {
            siteMessageQueryWrapper.eq("type", type);
        }
        // loginUser must be non-null; only messages addressed to that user with has_read and
        // deleted both 0 are kept, newest first.
        siteMessageQueryWrapper.eq("to_id", loginUser.getUserId());
        siteMessageQueryWrapper.eq("has_read", 0);
        siteMessageQueryWrapper.eq("deleted", 0);
        siteMessageQueryWrapper.orderByDesc("create_time");
        List<SiteMessage> siteMessageList = siteMessageService.list(siteMessageQueryWrapper);
        return convertBean.convert(siteMessageList, SiteMessageVo.class);
    }

    /**
     * 已读
     *
     * @param form 要标记为已读的消息
     */
    public boolean read(List<MessageInfo> form) {
        // An empty selection returns false without touching the store.
        if (form.size() == 0) {
            return false;
        }
        List<Integer> messageIds=form.stream().map(MessageInfo::getId).collect(Collectors.toList());
        // Ids with no stored message are skipped, since only the rows that are found get updated.
        List<SiteMessage> siteMessageList=siteMessageService.listByIds(messageIds);
        siteMessageList.forEach(siteMessage -> {
            // A value of 1 marks the message read; the update time is stored as epoch
            // milliseconds.
            siteMessage.setHasRead(1);
            siteMessage.setUpdateTime(System.currentTimeMillis());
        });
        return siteMessageService.updateBatchById(siteMessageList);
    }


}
