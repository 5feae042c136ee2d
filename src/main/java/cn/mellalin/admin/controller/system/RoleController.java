/*
 * Serves role records over REST under /api/sys/role, delegating each operation to the injected
 * RoleBiz and wrapping its result. Queries read paging and filter input from the
 * HttpServletRequest through PageParam. Single and batch writes take JSON bodies and convert the
 * biz's boolean into JsonResponse.ok() or JsonResponse.fail(). Each method first passes a Spring
 * Security authority check: reads need sys:role:list, and writes need save, update or remove.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.RoleBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.service.system.entity.Role;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @ClassName: RoleController
 * @description:角色管理
 */
@RestController
@RequestMapping("/api/sys/role")
public class RoleController extends BaseController {

	/**
	 * Injected by Spring and the only collaborator; all endpoints share it.
	 */
	@Autowired
	private RoleBiz roleBiz;
	
	/**
	 * The total is taken from pageParam after roleBiz.page has run, since arguments are evaluated
	 * left to right, so it reflects whatever that call recorded.
	 */
	@PreAuthorize("hasAuthority('sys:role:list')")
	@ApiPageParam
	@GetMapping("/page")
    public PageResponse<Role> page(HttpServletRequest request){
        PageParam<Role> pageParam=new PageParam<>(request);
        return new PageResponse<>(roleBiz.page(pageParam),pageParam.getTotal());
    }
	
	@PreAuthorize("hasAuthority('sys:role:list')")
	@GetMapping
	public PageResponse<Role> list(HttpServletRequest request){
		PageParam<Role> pageParam = new PageParam<Role>(request);
		// Returns roleBiz.list as is, with no in-memory sort and no total.
		return new PageResponse<>(roleBiz.list(pageParam));
	}
	
	@PreAuthorize("hasAuthority('sys:role:list')")
	@GetMapping("/{id}")
	public JsonResponse get(@PathVariable("id")Integer id){	
		// Looks up directly by the path id through getById, with no PageParam involved.
		return JsonResponse.ok().setData(roleBiz.getById(id));
	}
	
	@PreAuthorize("hasAuthority('sys:role:save')")
	@OperationLog(value = "角色管理", desc = "添加", result = true)
	@PostMapping
	public JsonResponse save(@RequestBody Role role){
		if(roleBiz.save(role)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:role:update')")
	@OperationLog(value = "角色管理", desc = "修改", result = true)
	@PutMapping
	public JsonResponse update(@RequestBody Role role){
		if(roleBiz.update(role)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:role:remove')")
	@OperationLog(value = "角色管理", desc = "删除", result = true)
	@DeleteMapping("/{id}")
	public JsonResponse remove(@PathVariable("id") Integer id){
		if(roleBiz.removeById(id)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:role:save')")
	@OperationLog(value = "角色管理", desc = "批量添加", result = true)
	@PostMapping("/batch")
	public JsonResponse saveBatch(@RequestBody List<Role> list){
		if(roleBiz.saveBatch(list)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:role:remove')")
	@OperationLog(value = "角色管理", desc = "批量删除", result = true)
	@DeleteMapping("/batch")
	public JsonResponse removeBatch(@RequestBody List<Integer> ids){
		// The whole id list goes to removeByIds in one call, so the client gets one ok or fail for
		// the batch, not one per id.
		if(roleBiz.removeByIds(ids)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
}
