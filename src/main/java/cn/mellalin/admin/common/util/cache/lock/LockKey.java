/*
 * Names one distributed lock: RedisLock joins the prefix and elements into the Redis key and
 * stores the UUID as the owner value.
 */
package cn.mellalin.admin.common.util.cache.lock;

import cn.hutool.core.lang.UUID;

public class LockKey {

    // 分布式锁的key前缀
    private final String prefix;
    // 分布式锁的key元素
    private final String[] elements;
    // uuid值，能保证客户端只能删除持有的锁
    private final String uuid;

    public LockKey (String prefix, String... elements) {
        this.prefix = prefix;
        this.elements = elements;
        // A new value for each instance, so unlocking needs the same LockKey object that locked.
        this.uuid = UUID.randomUUID().toString(true);
    }

    public String getPrefix() {
        return prefix;
    }

    public String[] getElements() {
        return elements;
    }

    public String getUuid() {
        return uuid;
    }
}
