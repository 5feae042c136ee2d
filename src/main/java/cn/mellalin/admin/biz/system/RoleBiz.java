/*
 * Manages roles, keeping role codes and role names unique and guarding deletion. Creation and
 * update run a count query for each unique column before writing. Deletion refuses the role whose
 * code is SYSTEM_ROLE_CODE and any role still referenced by role-menu or user-role links. Failures
 * are raised as BizException with a response code rather than returned as false.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.CoreUtil;
import cn.mellalin.admin.service.system.entity.Role;
import cn.mellalin.admin.service.system.service.RoleMenuService;
import cn.mellalin.admin.service.system.service.RoleService;
import cn.mellalin.admin.service.system.service.UserRoleService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 角色表
 */
@Component
public class RoleBiz {

    /**
     * Role code that removeById and removeByIds refuse to delete.
     */
    public final static String SYSTEM_ROLE_CODE = "admin";

    @Autowired
    private RoleService roleService;
    @Autowired
    private RoleMenuService roleMenuService;
    @Autowired
    private UserRoleService userRoleService;

    public List<Role> page(PageParam<Role> pageParam) {
        // Returns only the current page's records; the total stays in the page object.
        return roleService.page(pageParam, pageParam.getWrapper()).getRecords();
    }

    public List<Role> list(PageParam<Role> pageParam) {
        return roleService.list(pageParam.getOrderWrapper());
    }

    public Role getById(Integer id) {
        return roleService.getById(id);
    }

    public boolean save(Role role) {
        // Code is checked before name, so a role that duplicates both reports the code.
        if (roleService.count(new QueryWrapper<Role>().eq("role_code", role.getRoleCode())) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_FLAG_EXISTS);
        }
        if (roleService.count(new QueryWrapper<Role>().eq("role_name", role.getRoleName())) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_NAME_EXISTS);
        }
        return roleService.save(role);
    }

    public boolean update(Role role) {
        // A null code or name skips its check, so partial updates that omit them pass; ne on
        // role_id keeps the role from matching itself.
        if (role.getRoleCode() != null && roleService.count(new QueryWrapper<Role>().eq("role_code", role.getRoleCode()).ne("role_id", role.getRoleId())) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_FLAG_EXISTS);
        }
        if (role.getRoleName() != null && roleService.count(new QueryWrapper<Role>().eq("role_name", role.getRoleName()).ne("role_id", role.getRoleId())) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_NAME_EXISTS);
        }
        return roleService.updateById(role);
    }

    public boolean removeById(Integer id) {
        Role role = roleService.getById(id);
        // A missing role skips this check but still goes through the relation check and
        // removeById.
        if (role != null && SYSTEM_ROLE_CODE.equals(role.getRoleCode())) {
            throw new BizException(ResponseCode.BIZ_ROLE_CANNOT_DEL);
        }
        // The counts come from the link services; a single role-menu or user-role link blocks
        // deletion.
        if (roleMenuService.countByRoleId(id) > 0 ||
                userRoleService.countByRoleId(id) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_CANNOT_DEL_BY_RELATIVE);
        }
        return roleService.removeById(id);
    }

    public boolean removeByIds(List<Integer> ids) {
        // The same refusals as removeById, for the whole list before anything is removed.
        if (ids.stream().map(roleService::getById).anyMatch(role -> role != null && SYSTEM_ROLE_CODE.equals(role.getRoleCode()))) {
            throw new BizException(ResponseCode.BIZ_ROLE_CANNOT_DEL);
        }
        if (ids.stream().anyMatch(id -> roleMenuService.countByRoleId(id) > 0 || userRoleService.countByRoleId(id) > 0)) {
            throw new BizException(ResponseCode.BIZ_ROLE_CANNOT_DEL_BY_RELATIVE);
        }
        return roleService.removeByIds(ids);
    }
    // ===========================================================批量============================================================

    public boolean saveBatch(List<Role> list) {
        // Blank and repeat checks within the list come first; any text from the helpers rejects
        // the batch before the database is queried.
        StringBuilder sb = new StringBuilder();
        sb.append(CoreUtil.listCheckBlank(list, "roleCode", "角色标识"));
        sb.append(CoreUtil.listCheckBlank(list, "roleName", "角色名称"));
        sb.append(CoreUtil.listCheckRepeat(list, "roleCode", "角色标识"));
        sb.append(CoreUtil.listCheckRepeat(list, "roleName", "角色名称"));
        if (sb.length() != 0) {
            throw new BizException(ResponseCode.BIZ_PARAMS_CAN_NOT_NULL);
        }
        // One IN query covers every role code, and one every role name; a single existing code or
        // name rejects the whole batch before saving.
        if (roleService.count(new QueryWrapper<Role>().in("role_code", list.stream().map(Role::getRoleCode).collect(Collectors.toList()))) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_FLAG_EXISTS);
        }
        if (roleService.count(new QueryWrapper<Role>().in("role_name", list.stream().map(Role::getRoleName).collect(Collectors.toList()))) > 0) {
            throw new BizException(ResponseCode.BIZ_ROLE_NAME_EXISTS);
        }
        // Reached only when no code or name in the list already exists.
        return roleService.saveBatch(list);
    }
}
