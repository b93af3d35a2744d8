/*
 * Sorts beans by a list of named properties, read through Commons BeanUtils reflection. The
 * properties are compared in array order, and the first pair that differs decides the result. One
 * ascending or descending setting applies to every property and to where nulls are placed.
 */
package com.gv.core.util.collection.list;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * List集合排序工具类
 * <p>
 * 描 述：List集合排序器，可以按照List集合中的对象属性的降序升序排列
 */
public class ComparatorUtil implements Comparator {

    private static final Log logger = LogFactory.getLog(ComparatorUtil.class);
    /**
     * 降序排列
     */
    public static String SORT_DESC_ = "desc";
    /**
     * 升序排列
     */
    public static String SORT_ASC_ = "asc";
    /**
     * 需要排序的属性数组，将按照该属性数组中属性的顺序依次排序
     */
    private String[] properties;
    /**
     * 需要排序的类型
     */
    private String sortType = "";

    /**
     * 构造器
     *
     * @param properties 需要排序的属性数组，将按照该属性数组中属性的顺序依次排序
     * @param sortType   需要排序的类型
     */
    public ComparatorUtil(Object entity, String[] properties, String sortType) {
        // compare loops over properties.length, so the array must not be null; an empty array
        // makes every pair equal.
        this.properties = properties;
        this.sortType = sortType;
    }

    /**
     * 按属性数组依次比较两个对象
     */
    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        if (logger.isInfoEnabled()) {
            logger.info("***** compare method begin*****");
        }
        Comparable comparable1 = null;
        Comparable comparable2 = null;
        try {
            for (int i = 0; i < properties.length; i++) {
                // Each property value must implement Comparable, because it is cast as soon as it
                // is read.
                comparable1 = (Comparable) PropertyUtils.getProperty(o1, properties[i]);
                comparable2 = (Comparable) PropertyUtils.getProperty(o2, properties[i]);

                // Null placement, for example: ascending with o1 null and o2 "a" returns -1, so
                // nulls come first; descending returns 1, so nulls come last.
                if (comparable1 == null && comparable2 != null) {

                    if (SORT_DESC_.equals(this.sortType)) {
                        return 1;
                    }
                    return -1;
                }
                // When both values are null the property is a tie, and the next property decides.
                if (comparable1 == null && comparable2 == null) {
                    continue;
                }
                if (comparable1 != null && comparable2 == null) {

                    if (SORT_DESC_.equals(this.sortType)) {
                        return -1;
                    }
                    return 1;
                }

                int result = comparable1.compareTo(comparable2);
                /*
                 * 排序比较结果不等于0，说明该对象属性的排序结果是它需要的结果
                 * 直接返回该结果，如果要降序，在降序的情况下运行结果是升序运算结果的负数
                 */
                if (result != 0) {
                    // Descending negates the ascending result, for example 3 against 5 gives -1
                    // ascending and 1 descending.
                    if (SORT_DESC_.equals(this.sortType)) {
                        return -result;
                    }
                    return result;
                }
                /*
                 * 排序比较结果等于0，不能确定两个对象谁大谁小，进入下次循环再次比较，
                 * 直到for循环执行完毕，将排序的结果是0，即认为o1和o2是完全相等的
                 */
            }
        } catch (IllegalAccessException e) {
            // A reflection failure is logged, then the method falls through to return 0, so that
            // pair counts as equal.
            logger.error(e.getMessage());
        } catch (InvocationTargetException e) {
            logger.error(e.getMessage());
        } catch (NoSuchMethodException e) {
            logger.error(e.getMessage());
        }
        if (logger.isInfoEnabled()) {
            logger.info("***** compare method end*****");
        }
        // This is reached when every property ties or reflection fails, so a stable sort keeps
        // such elements in their original order.
        return 0;
    }

}
