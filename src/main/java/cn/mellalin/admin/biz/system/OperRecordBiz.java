/*
 * Read-only access to operation records: a paged list, an unpaged list sorted by PageParam, and
 * one record chosen from all matches.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.OperRecord;
import cn.mellalin.admin.service.system.service.OperRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OperRecordBiz {

    @Autowired
    private OperRecordService operRecordService;

    public List<OperRecord> page(PageParam<OperRecord> pageParam) {
        return operRecordService.listPage(pageParam);
    }

    public List<OperRecord> list(PageParam<OperRecord> pageParam) {
        // Rows come back from listAll and are then ordered by PageParam's sortRecords.
        List<OperRecord> list = operRecordService.listAll(pageParam.getNoPageParam());
        return pageParam.sortRecords(list);
    }

    public OperRecord get(PageParam<OperRecord> pageParam) {
        // No lookup by id: every row matching the request's conditions is loaded unpaged before
        // PageParam picks one.
        List<OperRecord> list = operRecordService.listAll(pageParam.getNoPageParam());
        return pageParam.getOne(list);
    }
}
