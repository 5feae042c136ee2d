// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

import lombok.Data;

/**
 * CPU of a node's machine.
 */
@Data
public class Cpu {
    // logical processors
    private int cpuNum;
    // used, percent
    private double used;
    // idle, percent
    private double free;
}
