/*
 * Manages the organization tree, where each row points to its parent through parent_id and parent
 * id 0 marks the root. add and update enforce a single root, names unique among siblings and a
 * depth of at most 3, and derive the level from the parent's level. remove refuses a node that
 * still has children. Each rule is checked with a count or lookup query before the write and fails
 * with a BizException, while the batch methods hand lists straight to the service.
 */
package cn.mellalin.admin.biz.system;

import cn.mellalin.admin.common.enums.ResponseCode;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.page.PageParam;
import cn.mellalin.admin.controller.system.form.BatchForm;
import cn.mellalin.admin.service.system.entity.Organization;
import cn.mellalin.admin.service.system.service.OrganizationService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 组织机构表
 */
@Component
public class OrganizationBiz {

    @Autowired
    private OrganizationService organizationService;

    // ===========================================================通用============================================================

    public List<Organization> page(PageParam<Organization> pageParam) {
        return organizationService.listPage(pageParam);
    }

    public List<Organization> list(PageParam<Organization> pageParam) {
        List<Organization> list = organizationService.listAll(pageParam.getNoPageParam());
        return pageParam.sortRecords(list);
    }

    public Organization get(PageParam<Organization> pageParam) {
        List<Organization> list = organizationService.listAll(pageParam.getNoPageParam());
        return pageParam.getOne(list);
    }

    public boolean add(Organization organization) {
        // A null parent id is set to 0 before the queries below, so add always stores a root with
        // parent 0.
        if (organization.getParentId() == null || organization.getParentId() == 0) {
            organization.setParentId(0);
            // Any existing row with parent 0 means a root already exists, so a second one is
            // rejected.
            if (organizationService.count(new QueryWrapper<Organization>().eq("parent_id", 0)) > 0) {
                throw new BizException(ResponseCode.BIZ_ORG_ROOT_ERROR);
            }
        }
        // Uniqueness is per parent: "Sales" may exist under two different parents, but not twice
        // under one.
        if (organizationService.count(new QueryWrapper<Organization>().eq("organization_name", organization.getOrganizationName()).eq("parent_id", organization.getParentId())) > 0) {
            throw new BizException(ResponseCode.BIZ_ORG_NAME_EXISTS);
        }
        Organization parent = organizationService.getById(organization.getParentId());
        if (parent != null) {
            // Depth limit: a parent at level 2 gives a child at level 3, while a parent at level 3
            // is rejected.
            if (parent.getLevel() == 3) {
                throw new BizException(ResponseCode.BIZ_ORG_LEVEL_ERROR);
            }
            organization.setLevel(parent.getLevel() + 1);
        } else {
            organization.setLevel(1);
        }
        return organizationService.save(organization);
    }

    public boolean update(@RequestBody Organization organization) {
        // Root and name checks run only when a name is sent, so a partial update without a name
        // skips them; ne on organization_id keeps the row from conflicting with itself.
        if (organization.getOrganizationName() != null) {
            if (organization.getParentId() == null || organization.getParentId() == 0) {
                organization.setParentId(0);
                if (organizationService.count(new QueryWrapper<Organization>().eq("parent_id", 0).ne("organization_id", organization.getOrganizationId())) > 0) {
                    throw new BizException(ResponseCode.BIZ_ORG_ROOT_ERROR);
                }
            }
            if (organizationService.count(new QueryWrapper<Organization>().eq("organization_name", organization.getOrganizationName()).eq("parent_id", organization.getParentId()).ne("organization_id", organization.getOrganizationId())) > 0) {
                throw new BizException(ResponseCode.BIZ_ORG_NAME_EXISTS);
            }
        }
        // Level is recomputed from the parent on every update that gives one (a name sends 0 when
        // none), with the same limit of 3 as add; without a parent id the stored level stays.
        Organization parent = organizationService.getById(organization.getParentId());
        if (parent != null) {
            if (parent.getLevel() == 3) {
                throw new BizException(ResponseCode.BIZ_ORG_LEVEL_ERROR);
            }
            organization.setLevel(parent.getLevel() + 1);
        } else if (organization.getParentId() != null) {
            organization.setLevel(1);
        }
        return organizationService.updateById(organization);
    }

    public boolean remove(@PathVariable("id") Integer id) {
        // Only direct children are counted; a node with any child is refused, so a branch must be
        // removed from the leaves up.
        if (organizationService.count(new QueryWrapper<Organization>().eq("parent_id", id)) > 0) {
            throw new BizException(ResponseCode.BIZ_ORG_SUB_ERROR);
        }
        return organizationService.removeById(id);
    }

    // ===========================================================批量============================================================

    public boolean saveBatch(@RequestBody List<Organization> organizationList) {
        // Saved as given: the root, sibling-name and level rules of add are not applied here.
        return organizationService.saveBatch(organizationList);
    }

    public boolean updateBatch(@RequestBody BatchForm<Organization> batchForm) {
        // The batch is applied by BatchForm with organization_id as the key column name.
        return batchForm.update(organizationService, "organization_id");
    }

    public boolean removeBatch(@RequestBody List<Integer> ids) {
        return organizationService.removeByIds(ids);
    }
}
