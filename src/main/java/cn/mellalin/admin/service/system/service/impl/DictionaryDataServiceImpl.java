/*
 * Dictionary data rows: MyBatis-Plus CRUD inherited from ServiceImpl, plus a page query and a
 * filtered list query. Both hand their argument unchanged to the mapper's own listPage and
 * listAll.
 */
package cn.mellalin.admin.service.system.service.impl;

import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.dao.DictionaryDataMapper;
import cn.mellalin.admin.service.system.entity.DictionaryData;
import cn.mellalin.admin.service.system.service.DictionaryDataService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DictionaryDataServiceImpl extends ServiceImpl<DictionaryDataMapper, DictionaryData> implements DictionaryDataService {

    @Override
    public List<DictionaryData> listPage(PageParam<DictionaryData> page) {
        return baseMapper.listPage(page);
    }

    @Override
    public List<DictionaryData> listAll(Map<String, Object> map) {
        // The map is passed through as it is; this class adds no keys, defaults or checks.
        return baseMapper.listAll(map);
    }
}
