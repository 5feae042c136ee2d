// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.sapi;

import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.model.RegistryParam;

/**
 * What the admin offers to nodes.
 */
public interface AdminInterface {

    Result<String> registry(RegistryParam registryParam);

    Result<String> registryRemove(RegistryParam registryParam);
}
