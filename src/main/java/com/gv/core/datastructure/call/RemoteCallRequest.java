/*
 * Serializable request for one bus call: FacadeHandleRemote.doService looks up the bean by
 * beanKey, finds methodName taking one BaseDto, and invokes it with dto.
 */
package com.gv.core.datastructure.call;

import com.gv.core.datastructure.impl.BaseDto;

import java.io.Serializable;

/**
 * A call to the public method methodName(BaseDto) of the bean named beanKey.
 */
public class RemoteCallRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beanKey;
	private String methodName;
	/**
	 * Travels inside the request, so its values must be serializable too.
	 */
	private BaseDto dto;

	public String getBeanKey() {
		return beanKey;
	}
	public void setBeanKey(String beanKey) {
		this.beanKey = beanKey;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public BaseDto getDto() {
		return dto;
	}
	public void setDto(BaseDto dto) {
		this.dto = dto;
	}
}
