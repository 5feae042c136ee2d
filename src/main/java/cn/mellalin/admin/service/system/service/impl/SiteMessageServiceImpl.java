/*
 * Site messages through the MyBatis-Plus ServiceImpl base alone; every operation is inherited and
 * runs on SiteMessageMapper.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.service.system.dao.SiteMessageMapper;
import cn.mellalin.admin.service.system.entity.SiteMessage;
import cn.mellalin.admin.service.system.service.SiteMessageService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class SiteMessageServiceImpl extends ServiceImpl<SiteMessageMapper, SiteMessage> implements SiteMessageService {
}
