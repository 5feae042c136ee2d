// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.sapi.client;

import cn.mellalin.monitor.core.sapi.StandardInterface;

/**
 * A node at an address, called with an access token.
 */
public class StandardInterfaceClient implements StandardInterface {
    private final String address;
    private final String accessToken;

    public StandardInterfaceClient(String address, String accessToken) {
        this.address = address;
        this.accessToken = accessToken;
    }
}
