/*
 * Holds shared Redis constants: a default database index and an expire time.
 */
package cn.mellalin.admin.common.util.cache.constants;

public class RedisConstants {


    /** 默认Redis数据库索引 */
    public static final int DEFAULT_DB_IDX = 0;

    public static final int CHECK_REPEAT_EXPIRE_TIME = 20;
}
