/*
 * A String-keyed HashMap; it serializes across the bus only when every value it holds is
 * serializable.
 */
package com.gv.core.datastructure.impl;

import com.gv.core.datastructure.Dto;

import java.util.HashMap;

/**
 * The values of a call, as a serializable map.
 */
public class BaseDto extends HashMap<String, Object> implements Dto {
	private static final long serialVersionUID = 1L;
}
