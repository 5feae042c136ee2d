// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

import lombok.Data;

/**
 * One disk of a node's machine; total, used and free as text in one unit, e.g. "12.34 GB".
 */
@Data
public class SysFile {
    // mount point
    private String dirName;
    // file system type
    private String typeName;
    // total size
    private String total;
    // used size
    private String used;
    // free size
    private String free;
    // used, percent
    private double usage;
}
