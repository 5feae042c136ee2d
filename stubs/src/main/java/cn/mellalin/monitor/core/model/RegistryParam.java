// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.model;

import lombok.Data;

/**
 * What a node sends to /client/registry and /client/registryRemove. port and serverPort are
 * numbers as text.
 */
@Data
public class RegistryParam {
    private String appName;
    private String address;
    private String host;
    private String lan;
    private String port;
    private String serverPort;
}
