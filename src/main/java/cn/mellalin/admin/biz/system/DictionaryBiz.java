/*
 * Business layer for dictionary entries, between callers and DictionaryService's MyBatis-Plus
 * operations. Reads pass straight to the service. add, update and saveBatch first check that
 * dict_code and dict_name stay unique across all rows, and throw BizException with a response code
 * instead of saving. Each check is a separate count query made before the write, so the code check
 * always runs, and reports, before the name check.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.CoreUtil;
import cn.mellalin.admin.service.system.entity.Dictionary;
import cn.mellalin.admin.service.system.service.DictionaryService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典表
 */
@Component
public class DictionaryBiz {

    @Autowired
    private DictionaryService dictionaryService;

    // ===========================================================通用============================================================

    public List<Dictionary> page(PageParam<Dictionary> pageParam) {
        // Pages with the wrapper built from the request and returns only the page's records; the
        // total count stays in the discarded page object.
        return dictionaryService.page(pageParam, pageParam.getWrapper()).getRecords();
    }

    public List<Dictionary> list(PageParam<Dictionary> pageParam) {
        // Returns the whole result of the order wrapper, with no paging.
        return dictionaryService.list(pageParam.getOrderWrapper());
    }

    public Dictionary get(Integer id) {
        return dictionaryService.getById(id);
    }

    public boolean add(Dictionary dictionary) {
        // Code is checked before name, so an entry that duplicates both is reported as an existing
        // code.
        if (dictionaryService.count(new QueryWrapper<Dictionary>().eq("dict_code", dictionary.getDictCode())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_FLAG_EXISTS);
        }
        if (dictionaryService.count(new QueryWrapper<Dictionary>().eq("dict_name", dictionary.getDictName())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_ITEM_EXISTS);
        }
        return dictionaryService.save(dictionary);
    }

    public boolean update(Dictionary dictionary) {
        // Same checks as add, but ne on dict_id leaves the entry's own row out, so saving it
        // unchanged passes; another row holding the same code still fails.
        if (dictionaryService.count(new QueryWrapper<Dictionary>().eq("dict_code", dictionary.getDictCode()).ne("dict_id", dictionary.getDictId())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_FLAG_EXISTS);
        }
        if (dictionaryService.count(new QueryWrapper<Dictionary>().eq("dict_name", dictionary.getDictName()).ne("dict_id", dictionary.getDictId())) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_ITEM_EXISTS);
        }
        return dictionaryService.updateById(dictionary);
    }

    public boolean remove(Integer id) {
        return dictionaryService.removeById(id);
    }

    // ===========================================================批量============================================================

    public boolean saveBatch(List<Dictionary> list) {
        // Validation within the list runs before any database query: each helper's output is
        // appended, and any text at all rejects the batch.
        StringBuilder sb = new StringBuilder();
        sb.append(CoreUtil.listCheckBlank(list, "dictCode", "字典标识"));
        sb.append(CoreUtil.listCheckBlank(list, "dictName", "字典名称"));
        sb.append(CoreUtil.listCheckRepeat(list, "dictCode", "字典标识"));
        sb.append(CoreUtil.listCheckRepeat(list, "dictName", "字典名称"));
        if (sb.length() != 0) {
            throw new BizException(ResponseCode.BIZ_LIST_REPEAT_OR_NULL);
        }
        // One IN query covers every code in the list, and one every name; a single existing code or
        // name rejects the batch before anything is saved.
        if (dictionaryService.count(new QueryWrapper<Dictionary>().in("dict_code", list.stream().map(Dictionary::getDictCode).collect(Collectors.toList()))) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_FLAG_EXISTS);
        }
        if (dictionaryService.count(new QueryWrapper<Dictionary>().in("dict_name", list.stream().map(Dictionary::getDictName).collect(Collectors.toList()))) > 0) {
            throw new BizException(ResponseCode.BIZ_DICT_ITEM_EXISTS);
        }

        // Reached only when neither IN query found a match, so nothing in the list collides with a
        // stored code or name.
        return dictionaryService.saveBatch(list);
    }

    public boolean removeBatch(List<Integer> ids) {
        return dictionaryService.removeByIds(ids);
    }
}
