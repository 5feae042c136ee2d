package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.service.system.entity.SiteMessage;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * Service for in-site messages with only the generic MyBatis-Plus operations.
 */
public interface SiteMessageService extends IService<SiteMessage> {
}
