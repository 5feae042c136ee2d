/*
 * Manages which menus a role is granted, under /api/sys/role/menu, by forwarding requests to the
 * injected RoleMenuBiz. Listing and single add or remove take roleId and menuId as plain request
 * parameters. setRoleAuth takes the role from the path and a JSON array of menu ids. Grant changes
 * return ok or fail from the biz's boolean result.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.RoleMenuBiz;
import cn.mellalin.admin.biz.system.vo.rolemenu.RoleMenuVo;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/** 
 * @ClassName: RoleMenuController
 * @description:角色菜单（授权）
 */
@RestController
@RequestMapping("/api/sys/role/menu")
public class RoleMenuController extends BaseController{

	@Autowired
	private RoleMenuBiz roleMenuBiz;
	
	/**
	 * roleId has no binding annotation, so Spring reads it from a request parameter of the same
	 * name and leaves it null when that parameter is absent.
	 */
	@PreAuthorize("hasAuthority('sys:role:list')")
	@ResponseBody
    @GetMapping
	public PageResponse<RoleMenuVo> list(Integer roleId){
		return new PageResponse<>(roleMenuBiz.getList(roleId));
	}
	
	@PreAuthorize("hasAuthority('sys:role:update')")
	@OperationLog(value = "角色管理", desc = "添加角色菜单")
	@ResponseBody
    @PostMapping
    public JsonResponse addRoleAuth(Integer roleId,Integer menuId){
		if(roleMenuBiz.addRoleAuth(roleId, menuId)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:role:update')")
	@OperationLog(value = "角色管理", desc = "移除角色菜单")
	@ResponseBody
    @DeleteMapping
    public JsonResponse removeRoleAuth(Integer roleId,Integer menuId){
		if(roleMenuBiz.removeRoleAuth(roleId, menuId)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	/**
	 * Allowed with authority sys:role:auth, or when the checkAdmin expression on bean sc is true.
	 * The transaction wraps the biz call, so a RuntimeException thrown during setRoleAuth rolls
	 * back its writes rather than leaving some of them applied.
	 */
	@PreAuthorize("hasAuthority('sys:role:auth') or @sc.checkAdmin()")
	@OperationLog(value = "角色授权", desc = "角色授权")
	@Transactional(rollbackFor = RuntimeException.class)
	@ResponseBody
	@PutMapping("/{id}")
	public JsonResponse setRoleAuth(@PathVariable("id") Integer roleId, @RequestBody List<Integer> menuIds){
		if(roleMenuBiz.setRoleAuth(roleId, menuIds)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
}
