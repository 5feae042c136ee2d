/*
 * Exposes organization records over REST under /api/sys/organization, turning each HTTP request
 * into a single call on the injected OrganizationBiz and wrapping the result for the client. Read
 * endpoints build a PageParam from the request and return either a page with a total count or a
 * list. Write endpoints take JSON bodies and map the boolean returned by the biz to
 * JsonResponse.ok() or JsonResponse.fail(). Every endpoint is guarded by a Spring Security
 * authority check that runs before the method body, so a caller lacking that authority never
 * reaches the biz layer.
 */
package cn.mellalin.admin.controller.system;

import cn.mellalin.admin.biz.system.OrganizationBiz;
import cn.mellalin.admin.common.annotation.ApiPageParam;
import cn.mellalin.admin.common.annotation.OperationLog;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.common.response.JsonResponse;
import cn.mellalin.admin.common.response.PageResponse;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.service.system.entity.Organization;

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
 * @ClassName: OrganizationController
 * @description: 机构管理
 **/
@RestController
@RequestMapping("/api/sys/organization")
public class OrganizationController extends BaseController {

	/**
	 * Field-injected by Spring; the controller holds no other state, so this collaborator is all
	 * that requests share.
	 */
	@Autowired
	private OrganizationBiz organizationBiz;
	
	/**
	 * Reads paging input from the request into pageParam, then passes it to page. Java evaluates
	 * constructor arguments left to right, so getTotal is read only after page(pageParam) has run
	 * and can see any total that call stored on pageParam.
	 */
	@PreAuthorize("hasAuthority('sys:org:list')")
	@ApiPageParam
	@GetMapping("/page")
    public PageResponse<Organization> page(HttpServletRequest request){
        PageParam<Organization> pageParam=new PageParam<>(request);
        return new PageResponse<>(organizationBiz.page(pageParam),pageParam.getTotal());
    }
	
	@PreAuthorize("hasAuthority('sys:org:list')")
	@GetMapping
	public PageResponse<Organization> list(HttpServletRequest request){
		PageParam<Organization> pageParam = new PageParam<Organization>(request);
		List<Organization> list = organizationBiz.list(pageParam);
		// Unlike page, the records are reordered by pageParam.sortRecords before wrapping, and no
		// total is passed.
		return new PageResponse<>(pageParam.sortRecords(list));
	}
	
	@PreAuthorize("hasAuthority('sys:org:list')")
	@GetMapping("/{id}")
	public JsonResponse get(@PathVariable("id")Integer id){
		// A blank PageParam is built here instead of one read from the request, so only the
		// organizationId key set below reaches the biz get call.
		PageParam<Organization> pageParam = new PageParam<Organization>();
		pageParam.put("organizationId", id);
		return JsonResponse.ok().setData(organizationBiz.get(pageParam));
	}
	
	@PreAuthorize("hasAuthority('sys:org:save')")
	@OperationLog(value = "机构管理", desc = "添加", result = true)
	@PostMapping
	public JsonResponse add(@RequestBody Organization organization){
		if(organizationBiz.add(organization)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
    }
	
	@PreAuthorize("hasAuthority('sys:org:update')")
	@OperationLog(value = "机构管理", desc = "修改", result = true)
	@PutMapping
	public JsonResponse update(@RequestBody Organization organization){
		if(organizationBiz.update(organization)){
			return JsonResponse.ok();
		}
		 return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:org:remove')")
	@OperationLog(value = "机构管理", desc = "删除", result = true)
	@DeleteMapping("/{id}")
	public JsonResponse remove(@PathVariable("id") Integer id){
		if(organizationBiz.remove(id)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:org:save')")
	@OperationLog(value = "机构管理", desc = "批量添加", result = true)
	@PostMapping("/batch")
	public JsonResponse saveBatch(@RequestBody List<Organization> organizationList){
		// The list is handled as one unit: a single false from saveBatch yields one fail response
		// for the whole list.
		if(organizationBiz.saveBatch(organizationList)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	

	@PreAuthorize("hasAuthority('sys:org:update')")
	@OperationLog(value = "机构管理", desc = "批量修改", result = true)
	@PutMapping("/batch")
	public JsonResponse updateBatch(@RequestBody BatchForm<Organization> batchForm){
		if(organizationBiz.updateBatch(batchForm)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
	
	@PreAuthorize("hasAuthority('sys:org:remove')")
	@OperationLog(value = "机构管理", desc = "批量删除", result = true)
	@DeleteMapping("/batch")
	public JsonResponse removeBatch(@RequestBody List<Integer> ids){
		if(organizationBiz.removeBatch(ids)){
			return JsonResponse.ok();
		}
		return JsonResponse.fail();
	}
}
