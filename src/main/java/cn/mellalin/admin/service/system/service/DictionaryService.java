/*
 * Service for sys_dictionary rows with only the generic MyBatis-Plus operations.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.service.system.entity.Dictionary;

import com.baomidou.mybatisplus.extension.service.IService;

public interface DictionaryService extends IService<Dictionary> {
}
