/*
 * Handles user administration under /api/sys/user: paging and listing, lookup, creation, edits,
 * state changes, password resets, deletion and Excel import, each forwarded to the injected
 * UserBiz. Paged queries build a PageParam on the User entity but return UserVo records produced
 * by the biz. Write endpoints map the biz's boolean to JsonResponse.ok() or JsonResponse.fail().
 * remove and updateState also hand the biz the caller from getLoginUser. Class-level @Validated
 * turns on Spring method validation for this bean.
 */
package cn.mellalin.admin.controller.system;

import cn.hutool.core.util.StrUtil;
import cn.mellalin.admin.biz.system.UserBiz;
import cn.mellalin.admin.biz.system.vo.user.UserVo;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.controller.system.form.user.AddForm;
import cn.mellalin.admin.controller.system.form.user.UpdateForm;
import cn.mellalin.admin.service.system.entity.User;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @ClassName: UserController
 * @description: 用户管理
 */
@Validated
@RestController
@RequestMapping("/api/sys/user")
public class UserController extends BaseController {

	/**
	 * Injected by Spring; the controller keeps no other state.
	 */
	@Autowired
	private UserBiz userBiz;

	/**
	 * getTotal is evaluated after userBiz.page(pageParam) because constructor arguments run left
	 * to right, so any count that call records is included.
	 */
	@PreAuthorize("hasAuthority('sys:user:list')")
	@ApiPageParam
	@GetMapping("/page")
	public PageResponse<UserVo> page(HttpServletRequest request) {
		PageParam<User> pageParam = new PageParam<User>(request);
		return new PageResponse<>(userBiz.page(pageParam), pageParam.getTotal());
	}

	@PreAuthorize("hasAuthority('sys:user:list')")
	@GetMapping
	public PageResponse<UserVo> list(HttpServletRequest request) {
		PageParam<User> pageParam = new PageParam<User>(request);
		return new PageResponse<>(userBiz.list(pageParam));
	}

	@PreAuthorize("hasAuthority('sys:user:list')")
	@GetMapping("/{id}")
	public JsonResponse get(@PathVariable("id") Integer id) {
		return JsonResponse.ok().setData(userBiz.getById(id));
	}

	@PreAuthorize("hasAuthority('sys:user:save')")
	@OperationLog(value = "用户管理", desc = "添加", result = true)
	@PostMapping
	public JsonResponse add(@Validated @RequestBody AddForm form) {
		if (userBiz.add(form)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "修改", result = true)
	@PutMapping
	public JsonResponse update(@RequestBody User user) {
		if (userBiz.update(user)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * Differs from update by taking the id from the path and the changes from an UpdateForm; both
	 * are passed to updateById.
	 */
	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "修改", result = true)
	@PutMapping("/update/{id}")
	public JsonResponse updateById(@PathVariable Integer id, @RequestBody UpdateForm updateForm) {
		if (userBiz.updateById(id, updateForm)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * Only the path id is sent, so the client does not supply a password here. This differs from
	 * resetPsw, which also reads a password request parameter.
	 */
	@PreAuthorize("hasAuthority('sys:user:init')")
	@OperationLog(value = "用户管理", desc = "重置密码", result = true)
	@PutMapping("/init/{id}")
	public JsonResponse initPass(@PathVariable Integer id) {
		if (userBiz.initPass(id)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * Passes the current login user along with the id, so the outcome of removal can depend on who
	 * is asking.
	 */
	@PreAuthorize("hasAuthority('sys:user:remove')")
	@OperationLog(value = "用户管理", desc = "删除", result = true)
	@DeleteMapping("/{id}")
	public JsonResponse remove(@PathVariable("id") Integer id) {
		if (userBiz.remove(id, getLoginUser())) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "批量修改", result = true)
	@PutMapping("/batch")
	public JsonResponse updateBatch(@RequestBody BatchForm<User> batchForm) {
		if (userBiz.updateBatch(batchForm)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * deleteBatch takes the JSON id array in one call, giving one ok or fail for the whole batch.
	 */
	@PreAuthorize("hasAuthority('sys:user:remove')")
	@OperationLog(value = "用户管理", desc = "批量删除", result = true)
	@DeleteMapping("/batch")
	public JsonResponse deleteBatch(@RequestBody List<Integer> ids) {
		if (userBiz.deleteBatch(ids)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * state has no binding annotation, so Spring reads it from a same-named request parameter and
	 * passes null when that parameter is missing.
	 */
	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "修改状态", result = true)
	@PutMapping("/state/{id}")
	public JsonResponse updateState(@PathVariable("id") Integer id, Integer state) {
		if (userBiz.updateState(id, state, getLoginUser())) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "批量修改状态", result = true)
	@PutMapping("/state/batch")
	public JsonResponse updateStateBatch(@RequestBody BatchForm<User> batchForm) {
		if (userBiz.updateStateBatch(batchForm)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * password is bound from a request parameter, not the JSON body, and is forwarded as given to
	 * resetPsw.
	 */
	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "重置密码", result = true)
	@PutMapping("/psw/{id}")
	public JsonResponse resetPsw(@PathVariable("id") Integer id, String password) {
		if (userBiz.resetPsw(id, password)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	@PreAuthorize("hasAuthority('sys:user:update')")
	@OperationLog(value = "用户管理", desc = "批量重置密码", result = true)
	@PutMapping("/psw/batch")
	public JsonResponse resetPswBatch(@RequestBody BatchForm<User> batchForm) {
		if (userBiz.resetPswBatch(batchForm)) {
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}

	/**
	 * 
	 * @Method: importBatch 
	 * @description: excel批量导入用户
	 */
	@PreAuthorize("hasAuthority('sys:user:save')")
	@OperationLog(value = "用户管理", desc = "excel导入", result = true)
	@Transactional
    @PostMapping("/import")
    public JsonResponse importBatch(MultipartFile file){
		// The biz returns a String, and StrUtil.isEmpty treats null and the empty string alike, so
		// either counts as success; any other text yields fail. @Transactional on this method
		// means a RuntimeException from the import rolls back its writes.
		String result = userBiz.importBatch(file);
		if(StrUtil.isEmpty(result)){
			return JsonResponse.ok(result);
		}
		return JsonResponse.fail();
    }
}
