/*
 * Read-only access to login records: a paged list, an unpaged list and a single record picked from
 * all rows that match the request's conditions.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.LoginRecord;
import cn.mellalin.admin.service.system.service.LoginRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoginRecordBiz {

    @Autowired
    private LoginRecordService loginRecordService;

    public List<LoginRecord> page(PageParam<LoginRecord> pageParam) {
        return loginRecordService.listPage(pageParam);
    }

    public List<LoginRecord> list(PageParam<LoginRecord> pageParam) {
        // Unlike OperRecordBiz.list, the unpaged result is returned without PageParam's
        // sortRecords.
        return loginRecordService.listAll(pageParam.getNoPageParam());
    }

    public LoginRecord get(PageParam<LoginRecord> pageParam) {
        // Fetches every match unpaged, then lets PageParam choose one.
        List<LoginRecord> list = loginRecordService.listAll(pageParam.getNoPageParam());
        return pageParam.getOne(list);
    }
}
