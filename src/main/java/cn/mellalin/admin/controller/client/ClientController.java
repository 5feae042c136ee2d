/*
 * Single entry point for monitored clients. Every call to client/{uri} is checked for the POST
 * method, a non-blank uri and, when one is configured, the access token. It is then dispatched by
 * uri to AdminInterface, with the JSON body parsed into a RegistryParam. Failed checks and unknown
 * uris are answered with a Result carrying Result.ERROR_CODE rather than an exception.
 */
package cn.mellalin.admin.controller.client;

import cn.mellalin.admin.common.config.AdminConfig;
import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.model.RegistryParam;
import cn.mellalin.monitor.core.sapi.AdminInterface;
import cn.mellalin.monitor.core.util.GsonUtil;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 对外接口
 */
@Controller
@RequestMapping("client")
public class ClientController {


    @Resource
    private AdminInterface adminInterface;

    /**
     * The mapping itself has no method restriction, so requests with other methods reach this
     * method and get the error Result below.
     */
    @RequestMapping("/{uri}")
    @ResponseBody
    public Result<String> api(HttpServletRequest request, @PathVariable("uri") String uri, @RequestBody(required = false) String data) {
        // valid
        if (!"POST".equalsIgnoreCase(request.getMethod())) {
            return new Result<String>(Result.ERROR_CODE, "invalid request, http method not support.");
        }
        if (uri==null || uri.trim().length()==0) {
            return new Result<String>(Result.ERROR_CODE, "invalid request, uri mapping cant be null.");
        }
        // The token check only applies when the configured token is non-blank. In that case the
        // LT-MONITOR-ACCESS-TOKEN header must match it exactly, and a missing header fails.
        if (AdminConfig.getAdminConfig().getAccessToken()!=null
                && AdminConfig.getAdminConfig().getAccessToken().trim().length()>0
                && !AdminConfig.getAdminConfig().getAccessToken().equals(request.getHeader("LT-MONITOR-ACCESS-TOKEN"))) {
            return new Result<String>(Result.ERROR_CODE, "access token is wrong.");
        }

        // services mapping
        if ("registry".equals(uri)) {
            // registry and registryRemove share the same RegistryParam payload; uri matching is
            // case-sensitive.
            RegistryParam registryParam = GsonUtil.fromJson(data, RegistryParam.class);
            return adminInterface.registry(registryParam);
        } else if ("registryRemove".equals(uri)) {
            RegistryParam registryParam = GsonUtil.fromJson(data, RegistryParam.class);
            return adminInterface.registryRemove(registryParam);
        }
        return new Result<String>(Result.ERROR_CODE, "invalid request, uri mapping(" + uri + ") not found.");
    }
}
