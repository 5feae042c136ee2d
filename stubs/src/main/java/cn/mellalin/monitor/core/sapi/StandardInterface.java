// Stand-in for the maker's client library, written here from how this project's code calls it.
package cn.mellalin.monitor.core.sapi;

/**
 * A node as the admin sees it. The admin calls a node's metrics through CallUtil, so no method is
 * called on this type.
 */
public interface StandardInterface {
}
