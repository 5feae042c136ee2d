// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

/**
 * CPU of a node's machine.
 */
public class Cpu {
    // logical processors
    private int cpuNum;
    // used, percent
    private double used;
    // idle, percent
    private double free;

    public int getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(int cpuNum) {
        this.cpuNum = cpuNum;
    }

    public double getUsed() {
        return used;
    }

    public void setUsed(double used) {
        this.used = used;
    }

    public double getFree() {
        return free;
    }

    public void setFree(double free) {
        this.free = free;
    }
}
