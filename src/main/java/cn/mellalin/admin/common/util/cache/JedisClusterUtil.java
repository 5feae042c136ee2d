/*
 * Wraps a JedisCluster with string, hash, counter and expiry commands. set, get, incr, decr,
 * deleteKey and setNx catch exceptions and report false or null, while the hash methods, expire
 * and setForUp let exceptions reach the caller. isExist rethrows as a checked Exception, which
 * deleteKey turns into false. setNx relies on deleteKey to remove a key it set when its expire
 * step fails.
 */
package cn.mellalin.admin.common.util.cache;

import cn.mellalin.admin.common.aspect.UsedTimeAspect;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import redis.clients.jedis.JedisCluster;

@Component
public class JedisClusterUtil {

	private static final Logger logger = LoggerFactory.getLogger(UsedTimeAspect.class);

	@Autowired
	private JedisCluster jedisCluster;

	/**
	 * setnx and expire are separate commands. If expire fails, the key this call set is deleted so
	 * that no key is left without a TTL; a key another client holds is never deleted. Any
	 * exception returns false.
	 */
	public boolean setNx(String key, String value, int expireTime) {
		// Starts at 0 so the catch block can tell whether this call's setnx had already succeeded
		// before the failure, and deletes the key only then.
		Long setSuccess = 0L;
		try {
			// 设置锁
			setSuccess = jedisCluster.setnx(key, value);
			if (setSuccess != 1) {
				return false;
			} else {
				if (1 == jedisCluster.expire(key, expireTime)) {
					return true;
				} else {
					deleteKey(key);
					return false;
				}
			}
		} catch (Exception e) {
			try {
				if (setSuccess == 1) {
					deleteKey(key);
				}
			} catch (Exception ex) {
				logger.error("删除key异常:key = " + key);
			}
			logger.error("jedis setNx error", e);
			return false;
		}
	}
	
	public boolean hSet(String key, String field, String value){
		// HSET reports the number of fields added, so overwriting an existing field still returns
		// false.
		return jedisCluster.hset(key, field, value) > 0;
	}
	
	public boolean hSetNx(String key, String field, String value){
		return jedisCluster.hsetnx(key, field, value) > 0;
	}

	public String hGet(String key, String field){
		return jedisCluster.hget(key, field);
	}
	
	public boolean hDel(String key, String field) {
		return jedisCluster.hdel(key, field) > 0;
	}
	
	public boolean set(String key, String value, int expireTime) {
		
		try {
			jedisCluster.setex(key, expireTime, value);
			return true;
		} catch (Exception e) {
			logger.error("jedis set error", e);
			return false;
		}
	}

	/**
	 * Same command as set but without the catch, so a failure reaches the caller.
	 */
	public void setForUp(String key, String value, int expireTime) {
			jedisCluster.setex(key,expireTime,value);
	}

	public String get(String key) {
		try {
			return jedisCluster.get(key);
		} catch (Exception e) {
			logger.error("jedis get error", e);
			return null;
		}
	}
	
	public boolean deleteKey(String key) {
		try {
			// An exception from isExist is caught below, so a failed lookup also returns false.
			if (!isExist(key)) {
				return false;
			}
			return (1 == jedisCluster.del(key));
		}catch (Exception e){
			return false;
		}
	}
	
	public boolean incr(String key) {
		try {
			// The new counter value is discarded; only success or failure is returned.
			jedisCluster.incr(key);
			return true;
		} catch (Exception e) {
			logger.error("jedis incr error", e);
			return false;
		}
	}
	
	public boolean decr(String key) {
		try {
			jedisCluster.decr(key);
			return true;
		} catch (Exception e) {
			logger.error("jedis decr error", e);
			return false;
		}
	}
	
	public boolean expire(String key, Integer seconds) {
		return jedisCluster.expire(key, seconds) > 0;
	}
	
	public boolean isExist(String key) throws Exception {
		try {
			return jedisCluster.exists(key);	
		} catch (Exception e) {
			logger.error("{严重异常}判断key是否存在发生异常... ... key = " + key, e);
			throw new Exception("{严重异常}判断key是否存在发生异常... ...key = " + key);
		}
	}

}
