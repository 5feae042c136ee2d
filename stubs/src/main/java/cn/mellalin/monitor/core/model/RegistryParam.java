// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.model;

/**
 * What a node sends to /client/registry and /client/registryRemove. port and serverPort are
 * numbers as text.
 */
public class RegistryParam {
    private String appName;
    private String address;
    private String host;
    private String lan;
    private String port;
    private String serverPort;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }
}
