/*
 * Proxy handler that answers the Kugou dynamic params by method name alone, and returns null for
 * any method other than the two it knows.
 */
package com.telrodor.statistics.kugou;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 酷狗动态参数：单机游戏只有一个服务器（1），没有角色名（""）
 */
public class KugouDynamicParamsProvider implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String methodName = method.getName();
		if ("getServerId".equals(methodName)) {
			return 1;
		}
		if ("getRoleName".equals(methodName)) {
			return "";
		}
		return null;
	}
}
