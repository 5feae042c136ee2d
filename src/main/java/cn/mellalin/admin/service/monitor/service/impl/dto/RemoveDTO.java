/*
 * Parameter object for the removeByIds mapper statements, carrying the operator's id and the ids
 * to remove.
 */
package cn.mellalin.admin.service.monitor.service.impl.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 删除参数：操作人与 id 列表
 */
@Data
@AllArgsConstructor
public class RemoveDTO {
    private Integer userId;

    private List<Integer> ids;
}
