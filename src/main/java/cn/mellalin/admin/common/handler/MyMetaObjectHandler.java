/*
 * MyBatis-Plus hook that stamps createTime and updateTime with the current epoch milliseconds on
 * insert, and only updateTime on update.
 */
package cn.mellalin.admin.common.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/*
    BaseEntity 自动填充
 */
@Component
public class MyMetaObjectHandler implements MetaObjectHandler {
    @Override
    public void insertFill(MetaObject metaObject) {
        // Each field reads the clock separately, so on insert createTime and updateTime can differ
        // by a millisecond.
        this.setInsertFieldValByName("createTime",System.currentTimeMillis(), metaObject);
        this.setInsertFieldValByName("updateTime",System.currentTimeMillis(), metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        this.setUpdateFieldValByName("updateTime",System.currentTimeMillis(), metaObject);
    }
}
