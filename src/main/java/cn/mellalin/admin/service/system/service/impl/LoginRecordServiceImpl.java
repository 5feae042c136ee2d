/*
 * Login records. The list queries delegate to the mapper. saveAsync builds a record from the
 * request on the caller's thread and hands only the insert to the Spring task executor, so the
 * caller does not wait on the database.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.UserAgentGetter;
import cn.mellalin.admin.service.system.dao.LoginRecordMapper;
import cn.mellalin.admin.service.system.entity.LoginRecord;
import cn.mellalin.admin.service.system.service.LoginRecordService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

@Service
public class LoginRecordServiceImpl extends ServiceImpl<LoginRecordMapper, LoginRecord> implements LoginRecordService {

    /**
     * Spring 的异步线程池（@Async 用的同一个）
     */
    @Autowired
    private TaskExecutor taskExecutor;

    @Override
    public List<LoginRecord> listPage(PageParam<LoginRecord> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<LoginRecord> listAll(Map<String, Object> map) {
        return baseMapper.listAll(map);
    }

    @Override
    public void saveAsync(String username, Integer type, String comments, HttpServletRequest request) {
        // 请求对象在响应结束后由容器回收，所以先在当前线程取出 ip、系统和浏览器，再异步保存
        LoginRecord loginRecord = new LoginRecord();
        loginRecord.setUsername(username);
        loginRecord.setType(type);
        loginRecord.setComments(comments);
        loginRecord.setIp(UserAgentGetter.getIp(request));
        loginRecord.setOs(UserAgentGetter.getOs(request));
        loginRecord.setBrowser(UserAgentGetter.getBrowser(request));
        // The lambda captures only the finished record, never the request. A failed insert fails
        // on the executor thread after saveAsync has returned, so its caller never sees that
        // exception.
        taskExecutor.execute(() -> save(loginRecord));
    }
}
