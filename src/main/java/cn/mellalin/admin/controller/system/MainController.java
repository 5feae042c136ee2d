/*
 * Provides the core endpoints under /api for the signed-in user: menu, profile, profile update,
 * password change and a login captcha. The menu, profile and both update handlers take the user
 * from the inherited getLoginUser and pass it to MainBiz. They therefore act on the current
 * session's user, not on an id sent by the client. The captcha is produced here with the
 * easy-captcha SpecCaptcha class.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.MainBiz;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.service.system.entity.User;

import com.wf.captcha.SpecCaptcha;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 核心接口
 * </p>
 */
@RestController
@RequestMapping("/api")
public class MainController extends BaseController {

    @Autowired
    private MainBiz mainBiz;

    /**
     * 登录验证（集成security）
     *
     * @param username
     * @param password
     */
    @PostMapping("/login")
    public void login(String username, String password) {
        // 登录验证交给框架校验
    }

    /**
     * 用户菜单
     *
     * @return
     */
    @GetMapping("/main/menu")
    public JsonResponse userMenu() {
        // No authority check is declared here, unlike the update endpoints below. The menu is
        // whatever MainBiz builds for the logged-in user.
        return JsonResponse.ok().setData(mainBiz.userMenu(getLoginUser()));
    }

    /**
     * 用户信息
     *
     * @return
     */
    @GetMapping("/main/user")
    public JsonResponse userInfo() {
        return JsonResponse.ok().setData(mainBiz.userInfo(getLoginUser()));
    }

    /**
     * 更新个人信息
     *
     * @param user
     * @return
     */
    @PreAuthorize("hasAuthority('main:user:update')")
    @OperationLog(value = "登录认证", desc = "修改个人信息", result = true)
    @PutMapping("/main/user")
    public JsonResponse updateInfo(User user) {
        // The User parameter has no @RequestBody, so its fields are bound from request parameters.
        // MainBiz receives both the submitted user and the logged-in one, and a null return counts
        // as failure.
        User upUser = mainBiz.updateInfo(user, getLoginUser());
        if (upUser != null) {
            return JsonResponse.ok().setData(upUser);
        }
        return JsonResponse.fail();
    }

    /**
     * 修改自己密码
     *
     * @param oldPsw
     * @param newPsw
     * @return
     */
    @PreAuthorize("hasAuthority('main:user:password')")
    @OperationLog(value = "登录认证", desc = "修改自己密码", result = true)
    @PutMapping("/main/password")
    public JsonResponse updatePsw(String oldPsw, String newPsw) {
        // The old and new passwords arrive as request parameters, and any false from MainBiz
        // becomes a plain fail with no reason.
        if (mainBiz.updatePsw(oldPsw, newPsw, getLoginUser())) {
            return JsonResponse.ok();
        }
        return JsonResponse.fail();
    }

    /**
     * 生成登录验证码
     *
     * @return
     */
    @GetMapping("/file/captcha")
    public JsonResponse captcha(HttpServletRequest request) {
        // 生成验证码图片
        SpecCaptcha specCaptcha = new SpecCaptcha(130, 48, 5);
        // 返回图片及小写的验证码文本
        return JsonResponse.ok().setData(specCaptcha.toBase64()).put("text", specCaptcha.text().toLowerCase());
    }

}
