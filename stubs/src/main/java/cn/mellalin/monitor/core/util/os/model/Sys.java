// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.util.os.model;

import lombok.Data;

/**
 * The machine a node runs on.
 */
@Data
public class Sys {
    // host name
    private String computerName;
    // host address
    private String computerIp;
    // OS name
    private String osName;
    // OS architecture
    private String osArch;
    // node's working directory
    private String userDir;
}
