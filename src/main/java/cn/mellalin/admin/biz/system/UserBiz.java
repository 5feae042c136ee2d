/*
 * Manages user accounts and their roles. Roles are kept in separate user-role rows, so each write
 * that touches roles goes through saveRoles, which deletes the user's rows and reinserts the given
 * set, and each list read goes through withRoles, which attaches Role entities using two batch
 * queries. Passwords set here always pass through userService.encodePsw first, and update and
 * updateBatch clear the password field. Multi-step writes run in a transaction that rolls back on
 * a runtime exception, such as the BizException for a duplicate username; a plain false return
 * does not roll back by itself.
 */
package cn.mellalin.admin.biz.system;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.biz.system.vo.user.UserVo;
import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.util.CoreUtil;
import cn.mellalin.admin.common.util.dozer.impl.ConvertBean;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.controller.system.form.user.AddForm;
import cn.mellalin.admin.controller.system.form.user.UpdateForm;
import cn.mellalin.admin.service.system.entity.Role;
import cn.mellalin.admin.service.system.entity.User;
import cn.mellalin.admin.service.system.entity.UserRole;
import cn.mellalin.admin.service.system.service.RoleService;
import cn.mellalin.admin.service.system.service.UserRoleService;
import cn.mellalin.admin.service.system.service.UserService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户管理；用户的角色存在用户角色表
 */
@Component
public class UserBiz {

    @Autowired
    private ConvertBean convertBean;
    @Autowired
    private UserService userService;
    @Autowired
    private UserRoleService userRoleService;
    @Autowired
    private RoleService roleService;

    /**
     * Used by initPass, and by importBatch for rows whose password cell is blank.
     */
    @Value("${admin.init-password}")
    private String initPassword;

    /**
     * Fetches one page through userService.listPage and passes it to withRoles, so roles cost two
     * queries rather than one per user.
     */
    public List<UserVo> page(PageParam<User> pageParam) {
        return withRoles(userService.listPage(pageParam));
    }

    /**
     * Unpaged variant: it filters with getNoPageParam(), sorts the User list with sortRecords, and
     * then attaches roles.
     */
    public List<UserVo> list(PageParam<User> pageParam) {
        return withRoles(pageParam.sortRecords(userService.listAll(pageParam.getNoPageParam())));
    }

    /**
     * Converts getFullById directly without withRoles, so the roles in the result are whatever
     * that lookup and the conversion carry.
     */
    public UserVo getById(Integer id) {
        return convertBean.convert(userService.getFullById(id), UserVo.class);
    }

    /**
     * The username check passes no id to exclude, so any existing user with that name makes it
     * throw. New users start in state 0, meaning normal. save must run first because it fills in
     * the generated userId that saveRoles needs, and the && skips saving roles when save returns
     * false.
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public boolean add(AddForm form) {
        checkUsername(form.getUsername(), null);
        User user = convertBean.convert(form, User.class);
        user.setPassword(userService.encodePsw(form.getPassword()));
        user.setState(0);
        return userService.save(user) && saveRoles(user.getUserId(), form.getRoleIds());
    }

    /**
     * 密码不在这里改；roles 不为空时替换用户的角色
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public boolean update(User user) {
        // A username is checked only when one is sent, and the user's own row is excluded, so
        // resubmitting an unchanged name passes.
        if (user.getUsername() != null) {
            checkUsername(user.getUsername(), user.getUserId());
        }
        // Clearing the password leaves it out of updateById, because MyBatis-Plus by default skips
        // null fields in an update.
        user.setPassword(null);
        if (!userService.updateById(user)) {
            return false;
        }
        // Null roles leave the role rows untouched, while an empty list still reaches saveRoles
        // and removes all of the user's roles.
        if (user.getRoles() != null) {
            return saveRoles(user.getUserId(), user.getRoles().stream().map(Role::getRoleId).collect(Collectors.toList()));
        }
        return true;
    }

    @Transactional(rollbackFor = RuntimeException.class)
    public boolean updateById(Integer id, UpdateForm form) {
        User user = convertBean.convert(form, User.class);
        // The id argument overrides any id the form carried. A null roleIds leaves roles as they
        // are, and any non-null list, even an empty one, replaces them.
        user.setUserId(id);
        if (!userService.updateById(user)) {
            return false;
        }
        return form.getRoleIds() == null || saveRoles(id, form.getRoleIds());
    }

    public boolean initPass(Integer id) {
        // If admin.init-password is blank, resetPsw throws BIZ_PARAMS_CAN_NOT_NULL.
        return resetPsw(id, initPassword);
    }

    @Transactional(rollbackFor = RuntimeException.class)
    public boolean remove(Integer id, User loginUser) {
        // The calling user cannot delete itself. Role rows are removed before the user so that no
        // link row outlives the user inside the transaction.
        if (id.equals(loginUser.getUserId())) {
            throw new BizException(ResponseCode.BIZ_CANNOT_OPERATE_SELF);
        }
        userRoleService.remove(new QueryWrapper<UserRole>().eq("user_id", id));
        return userService.removeById(id);
    }

    /**
     * 批量修改 ids 的用户为 data 中不为空的字段（密码除外）
     */
    public boolean updateBatch(BatchForm<User> batchForm) {
        // This batch path never changes passwords; resetPswBatch is the path for that.
        batchForm.getData().setPassword(null);
        return batchForm.update(userService, "user_id");
    }

    @Transactional(rollbackFor = RuntimeException.class)
    public boolean deleteBatch(List<Integer> ids) {
        // Removes the role links first and then the users, both inside one transaction.
        userRoleService.remove(new QueryWrapper<UserRole>().in("user_id", ids));
        return userService.removeByIds(ids);
    }

    /**
     * @param state 0 正常，1 禁用
     */
    public boolean updateState(Integer id, Integer state, User loginUser) {
        // Null, or any value other than 0 or 1, is rejected; for example, state 2 throws
        // SYSTEM_PARAM_IS_INVALID before the self check runs.
        if (state == null || (state != 0 && state != 1)) {
            throw new BizException(ResponseCode.SYSTEM_PARAM_IS_INVALID);
        }
        if (id.equals(loginUser.getUserId())) {
            throw new BizException(ResponseCode.BIZ_CANNOT_OPERATE_SELF);
        }
        // A fresh User with only the id and state set, so only the state column is written.
        User user = new User();
        user.setUserId(id);
        user.setState(state);
        return userService.updateById(user);
    }

    public boolean updateStateBatch(BatchForm<User> batchForm) {
        Integer state = batchForm.getData().getState();
        if (state == null || (state != 0 && state != 1)) {
            throw new BizException(ResponseCode.SYSTEM_PARAM_IS_INVALID);
        }
        // The request data is replaced by a User that carries only the state, so any other fields
        // sent with it are dropped from the batch update.
        User user = new User();
        user.setState(state);
        batchForm.setData(user);
        return batchForm.update(userService, "user_id");
    }

    public boolean resetPsw(Integer id, String password) {
        // StrUtil.isBlank treats null, empty and whitespace-only text as blank, so a password of
        // only spaces is refused.
        if (StrUtil.isBlank(password)) {
            throw new BizException(ResponseCode.BIZ_PARAMS_CAN_NOT_NULL);
        }
        User user = new User();
        user.setUserId(id);
        user.setPassword(userService.encodePsw(password));
        return userService.updateById(user);
    }

    public boolean resetPswBatch(BatchForm<User> batchForm) {
        String password = batchForm.getData().getPassword();
        if (StrUtil.isBlank(password)) {
            throw new BizException(ResponseCode.BIZ_PARAMS_CAN_NOT_NULL);
        }
        // Replaces the request data with a User that holds only the encoded password, so no other
        // field changes in the batch.
        User user = new User();
        user.setPassword(userService.encodePsw(password));
        batchForm.setData(user);
        return batchForm.update(userService, "user_id");
    }

    /**
     * Excel 导入：第一行为表头，之后每行一个用户，列依次为 用户名、昵称、密码、邮箱；密码为空时用初始密码。
     *
     * @return 有问题时为问题说明（什么都不保存），全部保存时为空串
     */
    public String importBatch(MultipartFile file) {
        // Users are collected first and saved only after every check passes, so a file with any
        // problem saves nothing.
        List<User> users = new ArrayList<>();
        // DataFormatter returns cell text as it is displayed, so a numeric cell showing 123456
        // gives "123456" and not "123456.0".
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = file.getInputStream(); Workbook workbook = new XSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // Starts one row past the first row to skip the header; getLastRowNum is inclusive,
            // hence the <=.
            for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                User user = new User();
                // A missing cell formats to an empty string, and trimToNull turns blank text into
                // null.
                user.setUsername(StrUtil.trimToNull(formatter.formatCellValue(row.getCell(0))));
                user.setNickname(StrUtil.trimToNull(formatter.formatCellValue(row.getCell(1))));
                user.setPassword(StrUtil.trimToNull(formatter.formatCellValue(row.getCell(2))));
                user.setEmail(StrUtil.trimToNull(formatter.formatCellValue(row.getCell(3))));
                // Rows with all four columns blank are skipped, for example formatted but empty
                // rows at the end of the sheet.
                if (user.getUsername() != null || user.getNickname() != null || user.getPassword() != null || user.getEmail() != null) {
                    users.add(user);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new BizException("Excel 文件读取失败：" + e.getMessage());
        }
        if (users.isEmpty()) {
            return "没有可导入的用户";
        }
        // Blank usernames and usernames repeated within the file are checked together; if the
        // combined text is non-empty, it is returned as the reply.
        String check = CoreUtil.listCheckBlank(users, "username", "用户名") + CoreUtil.listCheckRepeat(users, "username", "用户名");
        if (!check.isEmpty()) {
            return check;
        }
        // One IN query finds usernames that already exist; any match aborts the import and lists
        // the taken names joined by commas.
        List<String> taken = userService.list(new QueryWrapper<User>().in("username", users.stream().map(User::getUsername).collect(Collectors.toList())))
                .stream().map(User::getUsername).collect(Collectors.toList());
        if (!taken.isEmpty()) {
            return ResponseCode.BIZ_USERNAME_EXISTS.msg() + "：" + String.join(",", taken);
        }
        // A blank password falls back to initPassword before encoding, and every imported user
        // starts in state 0.
        users.forEach(user -> {
            user.setPassword(userService.encodePsw(StrUtil.blankToDefault(user.getPassword(), initPassword)));
            user.setState(0);
        });
        return userService.saveBatch(users) ? "" : ResponseCode.BIZ_ADD_ERROR.msg();
    }

    private void checkUsername(String username, Integer userId) {
        // ne is applied only when userId is non-null, so on update the user's own row is ignored.
        // For example, if user 5 keeps a name held only by user 5, the count is 0 and the check
        // passes.
        if (userService.count(new QueryWrapper<User>().eq("username", username).ne(userId != null, "user_id", userId)) > 0) {
            throw new BizException(ResponseCode.BIZ_USERNAME_EXISTS);
        }
    }

    private boolean saveRoles(Integer userId, List<Integer> roleIds) {
        // Replaces rather than merges: the user's existing rows are deleted before insertion.
        // distinct() turns [2, 2, 3] into two rows, and an empty list deletes all rows and returns
        // true without inserting anything.
        userRoleService.remove(new QueryWrapper<UserRole>().eq("user_id", userId));
        List<UserRole> userRoles = roleIds.stream().distinct().map(roleId -> {
            UserRole userRole = new UserRole();
            userRole.setUserId(userId);
            userRole.setRoleId(roleId);
            return userRole;
        }).collect(Collectors.toList());
        return userRoles.isEmpty() || userRoleService.saveBatch(userRoles);
    }

    private List<UserVo> withRoles(List<User> users) {
        List<UserVo> userVos = convertBean.convert(users, UserVo.class);
        // Returning early avoids building a query with an empty IN list.
        if (users.isEmpty()) {
            return userVos;
        }
        // All links for all users come back in one query, and the roles come back in one query by
        // distinct role id, mapped by roleId.
        List<UserRole> userRoles = userRoleService.list(new QueryWrapper<UserRole>().in("user_id", users.stream().map(User::getUserId).collect(Collectors.toList())));
        Map<Integer, Role> roles = userRoles.isEmpty() ? Collections.emptyMap() : roleService.listByIds(userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(Role::getRoleId, role -> role));
        // Each view gets the roles linked to its own userId; links whose role was not found are
        // dropped by the null filter, and a user with no links gets an empty list.
        userVos.forEach(userVo -> userVo.setRoles(userRoles.stream().filter(userRole -> userRole.getUserId().equals(userVo.getUserId()))
                .map(userRole -> roles.get(userRole.getRoleId())).filter(role -> role != null).collect(Collectors.toList())));
        return userVos;
    }
}
