/*
 * Builds a MyBatis-Plus page from request parameters: page and limit set paging, sort and order
 * add one ordering, and other non-blank word-character keys become equality filters. getWrapper
 * turns the filters and orderings into a QueryWrapper with snake_case columns, and sortRecords
 * reuses the orderings in memory. setDefaultOrder only takes effect while no ordering exists.
 */
package cn.mellalin.admin.common.page;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页参数：page 页码、limit 每页条数、sort 排序字段、order 排序方式（asc/desc），其余请求参数都作为查询条件
 */
public class PageParam<T> extends Page<T> {
    private static final long serialVersionUID = 1L;
    private static final String PAGE_NAME = "page";
    private static final String LIMIT_NAME = "limit";
    private static final String SORT_NAME = "sort";
    private static final String ORDER_NAME = "order";
    /** 字段名只允许字母、数字、下划线 */
    private static final String COLUMN_REGEX = "\\w+";

    /** 查询条件 */
    private final Map<String, Object> pageData = new HashMap<>();

    public PageParam() {
        super(1, 10);
    }

    public PageParam(HttpServletRequest request) {
        this();
        request.getParameterMap().forEach((key, values) -> {
            // Only the first value of a repeated parameter is used; blank values are skipped so
            // they neither filter nor reset paging.
            String value = values.length > 0 ? values[0] : null;
            if (StrUtil.isBlank(value)) {
                return;
            }
            if (PAGE_NAME.equals(key)) {
                // A non-numeric page or limit throws NumberFormatException out of the constructor.
                setCurrent(Long.parseLong(value));
            } else if (LIMIT_NAME.equals(key)) {
                setSize(Long.parseLong(value));
            } else if (!SORT_NAME.equals(key) && !ORDER_NAME.equals(key) && key.matches(COLUMN_REGEX)) {
                pageData.put(key, value);
            }
        });
        String sort = request.getParameter(SORT_NAME);
        if (StrUtil.isNotBlank(sort) && sort.matches(COLUMN_REGEX)) {
            // For example sort=createTime becomes column create_time; the order is ascending
            // unless order is desc in any letter case.
            String column = StrUtil.toUnderlineCase(sort);
            addOrder("desc".equalsIgnoreCase(request.getParameter(ORDER_NAME)) ? OrderItem.desc(column) : OrderItem.asc(column));
        }
    }

    public PageParam<T> put(String key, Object value) {
        pageData.put(key, value);
        return this;
    }

    public Map<String, Object> getPageData() {
        return pageData;
    }

    /**
     * 请求没有指定排序时使用的默认排序
     */
    public void setDefaultOrder(String[] asc, String... desc) {
        if (!orders().isEmpty()) {
            return;
        }
        if (asc != null) {
            addOrder(OrderItem.ascs(asc));
        }
        if (desc != null) {
            addOrder(OrderItem.descs(desc));
        }
    }

    /**
     * 查询条件及排序
     */
    public QueryWrapper<T> getWrapper() {
        QueryWrapper<T> wrapper = getOrderWrapper();
        // Each filter becomes an equality test, e.g. userName=tom adds user_name = 'tom'; all
        // filters are ANDed, and values parsed from the request stay strings.
        pageData.forEach((key, value) -> wrapper.eq(StrUtil.toUnderlineCase(key), value));
        return wrapper;
    }

    /**
     * 仅排序
     */
    public QueryWrapper<T> getOrderWrapper() {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        orders().forEach(order -> wrapper.orderBy(true, order.isAsc(), order.getColumn()));
        return wrapper;
    }

    /**
     * 不分页时的查询条件
     */
    public Map<String, Object> getNoPageParam() {
        return new HashMap<>(pageData);
    }

    /**
     * 按请求的排序在内存中排序
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<T> sortRecords(List<T> records) {
        if (records == null || orders().isEmpty()) {
            return records;
        }
        Comparator<T> comparator = null;
        for (OrderItem order : orders()) {
            // Columns were stored in snake_case, so they are converted back to camelCase to read
            // the bean field, e.g. create_time to createTime.
            String field = StrUtil.toCamelCase(order.getColumn());
            // Nulls sort first in ascending order and last once reversed; a field value that is
            // not Comparable throws ClassCastException.
            Comparator<T> one = Comparator.comparing(record -> (Comparable) BeanUtil.getFieldValue(record, field),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (!order.isAsc()) {
                one = one.reversed();
            }
            comparator = comparator == null ? one : comparator.thenComparing(one);
        }
        // Sorts a copy, leaving the caller's list untouched.
        List<T> sorted = new ArrayList<>(records);
        sorted.sort(comparator);
        return sorted;
    }

    public T getOne(List<T> records) {
        return records == null || records.isEmpty() ? null : records.get(0);
    }
}
