// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

import lombok.Data;

/**
 * Memory of a node's machine; sizes as text with their unit.
 */
@Data
public class Mem {
    // total size
    private String total;
    // used size
    private String used;
    // free size
    private String free;
    // used, percent
    private double usage;
}
