package cn.mellalin.admin.biz.system;

import org.springframework.stereotype.Component;

@Component
public class EmailBiz {

    /**
     * Returns false for every title, html and address.
     */
    public boolean send(String title, String html, String email) {
        return false;
    }
}
