/*
 * Business layer for the items of a dictionary, each tied to its dictionary through dict_id. add
 * and update keep item names and item codes unique within one dict_id, checked by count queries
 * before the write. Reads go through the service's listPage and listAll, and PageParam does the
 * sorting and picks the single item.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.service.system.entity.DictionaryData;
import cn.mellalin.admin.service.system.service.DictionaryDataService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典数据表
 */
@Component
public class DictionaryDataBiz {

    @Autowired
    private DictionaryDataService dictionaryDataService;

    public List<DictionaryData> page(PageParam<DictionaryData> pageParam) {
        return dictionaryDataService.listPage(pageParam);
    }

    public List<DictionaryData> list(PageParam<DictionaryData> pageParam) {
        List<DictionaryData> list = dictionaryDataService.listAll(pageParam.getNoPageParam());
        return pageParam.sortRecords(list);
    }

    /**
     * Looks up by the request's conditions, not by id: all matching rows are fetched unpaged and
     * PageParam picks the one to return.
     */
    public DictionaryData get(PageParam<DictionaryData> pageParam) {
        List<DictionaryData> list = dictionaryDataService.listAll(pageParam.getNoPageParam());
        return pageParam.getOne(list);
    }

    public boolean add(DictionaryData dictionaryData) {
        // Scoped to the same dict_id, so name "A" in dictionary 5 does not block name "A" in
        // dictionary 6; the name is checked before the code here, the reverse of DictionaryBiz.
        if (dictionaryDataService.count(new QueryWrapper<DictionaryData>().eq("dict_id", dictionaryData.getDictId()).eq("dict_data_name", dictionaryData.getDictDataName())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_ITEM_EXISTS);
        }
        if (dictionaryDataService.count(new QueryWrapper<DictionaryData>().eq("dict_id", dictionaryData.getDictId()).eq("dict_data_code", dictionaryData.getDictDataCode())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_FLAG_EXISTS);
        }
        // A false result from save becomes a BizException, so add itself only ever returns true.
        if (dictionaryDataService.save(dictionaryData)) {
            return true;
        } else {
            throw new BizException(ResponseCode.BIZ_ADD_ERROR);
        }
    }

    public boolean update(DictionaryData dictionaryData) {
        // ne on dict_data_id excludes the row being updated; unlike add, a false updateById is
        // returned as is.
        if (dictionaryDataService.count(new QueryWrapper<DictionaryData>().eq("dict_id", dictionaryData.getDictId()).eq("dict_data_name", dictionaryData.getDictDataName()).ne("dict_data_id", dictionaryData.getDictDataId())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_ITEM_EXISTS);
        }
        if (dictionaryDataService.count(new QueryWrapper<DictionaryData>().eq("dict_id", dictionaryData.getDictId()).eq("dict_data_code", dictionaryData.getDictDataCode()).ne("dict_data_id", dictionaryData.getDictDataId())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_FLAG_EXISTS);
        }
        return dictionaryDataService.updateById(dictionaryData);
    }

    public boolean remove(Integer id) {
        return dictionaryDataService.removeById(id);
    }

    public boolean saveBatch(List<DictionaryData> dictDataList) {
        // Saved as given: no per-dictionary name or code check runs for batch entries.
        return dictionaryDataService.saveBatch(dictDataList);
    }

    public boolean removeBatch(List<Integer> ids) {
        return dictionaryDataService.removeByIds(ids);
    }
}
