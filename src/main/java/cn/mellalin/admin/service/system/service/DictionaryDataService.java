/*
 * Service contract for dictionary entries: a paged query and an unpaged map-filtered query on top
 * of the generic MyBatis-Plus service.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.DictionaryData;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

public interface DictionaryDataService extends IService<DictionaryData> {
    List<DictionaryData> listPage(PageParam<DictionaryData> page);

    /**
     * The map carries the filter conditions and is passed on to the mapper's listAll under the
     * name page.
     */
    List<DictionaryData> listAll(Map<String, Object> map);
}
