// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

/**
 * The JVM of a node; sizes as text with their unit.
 */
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public double getUsage() {
        return usage;
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }
}
