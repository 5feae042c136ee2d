/*
 * Object mapping backed by one Dozer mapper; the collection and array overloads map each element
 * through the single-object convert, while convertNotNull uses Hutool to copy only non-null
 * properties.
 */
package cn.mellalin.admin.common.util.dozer.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.mellalin.admin.common.util.dozer.IGenerator;

import com.github.dozermapper.core.DozerBeanMapperBuilder;
import com.github.dozermapper.core.Mapper;

import java.lang.reflect.Array;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Dozer 实现的对象转换
 */
@Component
public class ConvertBean implements IGenerator {

    private final Mapper mapper = DozerBeanMapperBuilder.buildDefault();

    @Override
    public <T, S> T convert(S source, Class<T> targetType) {
        // A null source returns null instead of reaching Dozer.
        return source == null ? null : mapper.map(source, targetType);
    }

    @Override
    public <T, S> List<T> convert(List<S> source, Class<T> targetType) {
        return source == null ? null : source.stream().map(s -> convert(s, targetType)).collect(Collectors.toList());
    }

    @Override
    public <T, S> Set<T> convert(Set<S> source, Class<T> targetType) {
        // Uses a LinkedHashSet so the source's iteration order is kept; mapped elements that turn
        // out equal collapse into one.
        return source == null ? null : source.stream().map(s -> convert(s, targetType)).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, S> T[] convert(S[] source, Class<T> targetType) {
        if (source == null) {
            return null;
        }
        // Array.newInstance builds a real array of the target type, so the cast holds; null
        // elements stay null.
        T[] target = (T[]) Array.newInstance(targetType, source.length);
        for (int i = 0; i < source.length; i++) {
            target[i] = convert(source[i], targetType);
        }
        return target;
    }

    @Override
    public void convert(Object source, Object target) {
        mapper.map(source, target);
    }

    @Override
    public void convertNotNull(Object source, Object target) {
        // Null source properties leave the target's values intact, unlike convert(source, target).
        BeanUtil.copyProperties(source, target, CopyOptions.create().ignoreNullValue());
    }
}
