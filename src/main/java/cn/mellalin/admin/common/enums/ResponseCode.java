/*
 * Catalog of response codes and messages used in JSON replies and by BizException; each constant
 * pairs an int code with a display message.
 */
package cn.mellalin.admin.common.enums;

/**
 * 返回码；SYSTEM_* 的码也用作 HTTP 状态
 */
public enum ResponseCode {
    /**
     * Codes are not unique: FAIL and SYSTEM_ERROR share 500, several 401 and 403 entries share
     * values, and BIZ_ADD_OK reuses 200, so map a code back to a constant only by name, never by
     * number.
     */
    SUCCESS(200, "操作成功"),
    FAIL(500, "操作失败"),

    SYSTEM_ERROR(500, "系统异常"),
    SYSTEM_NOT_FOUND(404, "请求的资源不存在"),
    SYSTEM_PARAM_IS_INVALID(400, "参数无效"),
    SYSTEM_PARAMS_JSON_ERROR(400, "参数不是JSON格式"),
    SYSTEM_ACCESS_ERROR(403, "no privilege"),
    SYSTEM_REPEAT_ERROR(429, "请勿重复提交"),

    /**
     * BIZ codes below 1000 reuse HTTP statuses, while those from 1001 up are grouped in tens by
     * area: login 1001 to 1005, locks and signing 1010s, records 1020s, dictionaries 1030s,
     * organisations 1040s, roles 1050s.
     */
    BIZ_NO_PRIVILEGE(403, "no privilege"),
    BIZ_NO_LOGIN(401, "未登录"),
    BIZ_NO_LOGIN_EXPIRE(401, "登录已过期"),
    BIZ_NO_LOGIN_OR_EXPIRE(401, "未登录或登录已过期"),
    BIZ_LOGIN_ERROR(1001, "用户名或密码错误"),
    BIZ_USER_DISABLED(1002, "账号已被禁用"),
    BIZ_USERNAME_EXISTS(1003, "用户名已存在"),
    BIZ_CANNOT_OPERATE_SELF(1004, "不能操作自己"),
    BIZ_OLD_PASSWORD_ERROR(1005, "原密码错误"),
    BIZ_LOCK_ERROR(1010, "获取锁失败"),
    BIZ_LOCK_TIMEOUT_ERROR(1011, "获取锁超时"),
    BIZ_SIGN_ERROR(1012, "验签失败"),
    BIZ_RECORD_NOT_FOUND(1020, "记录不存在"),
    BIZ_ADD_OK(200, "添加成功"),
    BIZ_ADD_ERROR(1021, "添加失败"),
    BIZ_PARAMS_CAN_NOT_NULL(1022, "参数不能为空"),
    BIZ_LIST_REPEAT_OR_NULL(1023, "列表有重复或为空的值"),
    BIZ_DICT_FLAG_EXISTS(1030, "字典标识已存在"),
    BIZ_DICT_ITEM_EXISTS(1031, "字典名称已存在"),
    BIZ_ORG_ROOT_ERROR(1040, "只能有一个根机构"),
    BIZ_ORG_NAME_EXISTS(1041, "同级机构名称已存在"),
    BIZ_ORG_LEVEL_ERROR(1042, "机构最多三级"),
    BIZ_ORG_SUB_ERROR(1043, "请先删除下级机构"),
    BIZ_ROLE_FLAG_EXISTS(1050, "角色标识已存在"),
    BIZ_ROLE_NAME_EXISTS(1051, "角色名称已存在"),
    BIZ_ROLE_CANNOT_DEL(1052, "系统角色不能删除"),
    BIZ_ROLE_CANNOT_DEL_BY_RELATIVE(1053, "角色已被使用，不能删除");

    private final int code;
    private final String msg;

    ResponseCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
