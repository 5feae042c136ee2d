/*
 * Snapshot of one node's metrics (CPU, memory, JVM, system details and per-disk file usage),
 * together with the time it was taken.
 */
package cn.mellalin.admin.core.thread.model;

import cn.mellalin.monitor.core.util.os.model.Cpu;
import cn.mellalin.monitor.core.util.os.model.Jvm;
import cn.mellalin.monitor.core.util.os.model.Mem;
import cn.mellalin.monitor.core.util.os.model.Sys;
import cn.mellalin.monitor.core.util.os.model.SysFile;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 节点系统信息，监控线程每轮写入缓存
 */
@Data
public class SystemInfo {
    private Cpu cpu;

    private Mem mem;

    private Jvm jvm;

    /**
     * The field is named system rather than sys, so its accessors and its JSON key both use
     * system.
     */
    private Sys system;

    private List<SysFile> io;

    /**
     * 缓存失效时间（秒）
     */
    private int expire;

    /**
     * Records when this snapshot was built, as opposed to expire, which is a duration in seconds.
     */
    private Date updateTime;
}
