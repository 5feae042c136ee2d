/*
 * Operation records: inherited MyBatis-Plus CRUD plus a page query and a filtered list query. Each
 * is a direct pass-through to OperRecordMapper, with no checks or defaults added here.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.dao.OperRecordMapper;
import cn.mellalin.admin.service.system.entity.OperRecord;
import cn.mellalin.admin.service.system.service.OperRecordService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class OperRecordServiceImpl extends ServiceImpl<OperRecordMapper, OperRecord> implements OperRecordService {

    @Override
    public List<OperRecord> listPage(PageParam<OperRecord> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<OperRecord> listAll(Map<String, Object> map) {
        // Whatever map the caller gives, empty or not, reaches the mapper unchanged.
        return baseMapper.listAll(map);
    }
}
