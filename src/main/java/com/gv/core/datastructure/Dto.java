package com.gv.core.datastructure;

/**
 * 数据传输对象接口
 */
public interface Dto {
}
