/*
 * Contract for a mail object that sends itself through doSend.
 */
package com.gv.core.email;

/**
 * 邮件接口
 */
public interface IMail {

	void doSend();
}
