/*
 * Implements a lock shared across processes on top of JedisClusterUtil.setNx. lock retries the
 * set-if-absent until it wins or 30 seconds pass, storing the LockKey's UUID as the value with a
 * 30-second TTL. unLock deletes the key only if it still holds that UUID. Both derive the key
 * through getKey, so the same prefix and elements in any order map to the same key.
 */
package cn.mellalin.admin.common.util.cache.lock;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.util.cache.JedisClusterUtil;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedisLock {
    private static final Logger log = LoggerFactory.getLogger(RedisLock.class);

    // 锁的超时时间
    private static final int LOCK_TIMEOUT = 30 * 1000;
    @Autowired
    private JedisClusterUtil jedisClusterUtil;

    /**
     * A null key throws BIZ_LOCK_ERROR. Otherwise this polls until the key is acquired or 30,000
     * ms pass, then throws BIZ_LOCK_TIMEOUT_ERROR; an interrupt ends the wait with BIZ_LOCK_ERROR.
     */
    public void lock(LockKey lockKey) {
        if (lockKey == null) {
            throw new BizException(ResponseCode.BIZ_LOCK_ERROR);
        }
        String redisKey = this.getKey(lockKey.getPrefix(), lockKey.getElements());
        long startTime = System.currentTimeMillis();
        do {
            // The key expires after the same 30 s that is the wait limit below.
            if (jedisClusterUtil.setNx(redisKey, lockKey.getUuid(), LOCK_TIMEOUT / 1000)) {
                log.info("+++ redisKey locked --> " + redisKey);
                return;
            }
            // Checked after a failed attempt, so the do loop makes at least one attempt before it
            // can time out.
            if (System.currentTimeMillis() - startTime > LOCK_TIMEOUT) {
                log.warn("+++ redisKey locked --> " + redisKey);
                throw new BizException(ResponseCode.BIZ_LOCK_TIMEOUT_ERROR);
            }
            try {
                // Sleeps 50 to 99 ms; the random part spreads out the retries of clients waiting
                // on the same key.
                Thread.sleep(50 + ThreadLocalRandom.current().nextInt(50));
            } catch (InterruptedException e) {
                log.warn("+++ redis lock fail --> " + redisKey);
                Thread.currentThread().interrupt();
                throw new BizException(ResponseCode.BIZ_LOCK_ERROR);
            }
        } while (true);
    }

    public void unLock(LockKey lockKey) {
        String redisKey = this.getKey(lockKey.getPrefix(), lockKey.getElements());
        String uuid = lockKey.getUuid();
        String value = jedisClusterUtil.get(redisKey);
        // Deletes only when the stored value equals this key's UUID; an expired key gives null and
        // a key re-taken by another holder gives that holder's UUID, so neither is deleted here.
        if (uuid.equals(value)) {
            if (jedisClusterUtil.deleteKey(redisKey)) {
                log.info("+++ redisKey unlocked --> " + redisKey);
            } else {
                log.warn("+++ redis unlock fail --> " + redisKey);
            }
        }
    }

    private String getKey(String keyPrefix, String[] keyElements) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(keyPrefix);

        // 对key元素进行排序，元素顺序不同时得到相同的key；每个元素前加":"，不同元素不会拼成同一个key
        Arrays.sort(keyElements);
        for (String keyElement : keyElements) {
            stringBuilder.append(":").append(keyElement);
        }

        return stringBuilder.toString();
    }

}
