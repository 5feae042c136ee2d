// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

import lombok.Data;

/**
 * The JVM of a node; sizes as text with their unit.
 */
@Data
public class Jvm {
    // heap reserved
    private String total;
    // heap limit
    private String max;
    // heap used
    private String used;
    // heap free in reserved
    private String free;
    // used of reserved, percent
    private double usage;
    // VM name
    private String name;
    // Java version
    private String version;
    // Java home
    private String home;
    // start, yyyy-MM-dd HH:mm:ss
    private String startTime;
    // time since start
    private String runTime;
}
