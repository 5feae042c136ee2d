package cn.mellalin.admin.common.util.dozer;

import java.util.List;
import java.util.Set;

/**
 * Converts a source object, list, set or array into instances of a target type. The two void forms
 * copy onto an existing target instead. convertNotNull is the variant for non-null values.
 */
public interface IGenerator {

    /**
     * 转换对象
     *
     * @param source     源
     * @param targetType 类型
     * @param <T>        泛型
     * @return 结果
     */
    <T, S> T convert(S source, Class<T> targetType);

    /**
     * list转换
     *
     * @param source     源
     * @param targetType 类型
     * @param <T>        to
     * @param <S>        from
     * @return 结果
     */
    <T, S> List<T> convert(List<S> source, Class<T> targetType);

    /**
     * set转换
     *
     * @param source     源
     * @param targetType 类型
     * @param <T>        to
     * @param <S>        from
     * @return 结果
     */
    <T, S> Set<T> convert(Set<S> source, Class<T> targetType);

    /**
     * 数组转换
     *
     * @param source     源
     * @param targetType 目标类型
     * @param <T>        to
     * @param <S>        from
     * @return 结果
     */
    <T, S> T[] convert(S[] source, Class<T> targetType);

    /**
     * 转换
     *
     * @param source 源
     * @param target 目标
     */
    void convert(Object source, Object target);

    /**
     * 转换
     *
     * @param source 源
     * @param target 目标
     */
    void convertNotNull(Object source, Object target);
}
