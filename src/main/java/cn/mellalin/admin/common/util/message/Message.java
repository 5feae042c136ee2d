/*
 * Common contract for pushing one notification to a set of receivers.
 */
package cn.mellalin.admin.common.util.message;

public interface Message {

    void send(String[] receiver, String type, String dataMapStr);

}
