/*
 * Applies one partial entity to many rows in a single UPDATE whose WHERE clause is idColumn IN
 * ids; idColumn must be a database column name, not a field name.
 */
package cn.mellalin.admin.controller.system.form;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import lombok.Data;

/**
 * 批量修改：ids 中的每条记录都改为 data 中不为空的字段
 */
@Data
public class BatchForm<T> {
    private List<Integer> ids;
    private T data;

    public boolean update(IService<T> service, String idColumn) {
        return service.update(data, new UpdateWrapper<T>().in(idColumn, ids));
    }
}
