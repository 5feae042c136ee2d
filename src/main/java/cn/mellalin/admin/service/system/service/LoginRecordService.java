/*
 * Service contract for login records: paged and map-filtered queries, plus asynchronous recording
 * of one login event taken from an HTTP request.
 */
package cn.mellalin.admin.service.system.service;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.LoginRecord;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface LoginRecordService extends IService<LoginRecord> {
    List<LoginRecord> listPage(PageParam<LoginRecord> page);

    /**
     * Returns all matching records without paging, filtered by the entries in the map.
     */
    List<LoginRecord> listAll(Map<String, Object> map);

    /**
     * 异步保存登录记录
     *
     * @param type 0 登录成功，1 登录失败，2 退出登录
     */
    void saveAsync(String username, Integer type, String comments, HttpServletRequest request);
}
