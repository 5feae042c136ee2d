/*
 * Data holder whose accessors, equals, hashCode and toString come from Lombok's @Data.
 */
package cn.mellalin.admin.core.thread.model;

import lombok.Data;

@Data
public class ContentDTO {
    private String type;
    private String msgTpl;
    private String[] tplVal;
}
