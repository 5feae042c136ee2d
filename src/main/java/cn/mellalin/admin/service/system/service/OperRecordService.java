/*
 * Service contract for operation records, offering a paged query and an unpaged map-filtered query
 * on top of the generic MyBatis-Plus service.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.OperRecord;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

public interface OperRecordService extends IService<OperRecord> {
    List<OperRecord> listPage(PageParam<OperRecord> page);

    /**
     * Returns every matching record without paging, filtered by the entries in the map.
     */
    List<OperRecord> listAll(Map<String, Object> map);
}
