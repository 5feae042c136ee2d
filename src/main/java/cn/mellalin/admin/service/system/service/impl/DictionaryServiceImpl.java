/*
 * Dictionary rows through the MyBatis-Plus ServiceImpl base alone; every operation is inherited
 * and runs on DictionaryMapper.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.service.system.dao.DictionaryMapper;
import cn.mellalin.admin.service.system.entity.Dictionary;
import cn.mellalin.admin.service.system.service.DictionaryService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class DictionaryServiceImpl extends ServiceImpl<DictionaryMapper, Dictionary> implements DictionaryService {
}
