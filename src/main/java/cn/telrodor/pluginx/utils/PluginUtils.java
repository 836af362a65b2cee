/*
 * Calls methods of classes looked up by name in a given class loader, so SDK classes absent at
 * build time can still be reached. Static calls pass a null target.
 */
package cn.telrodor.pluginx.utils;

/**
 * 反射调用各计费SDK：失败时记录日志并返回null
 */
public class PluginUtils {

	public static Object invokeStaticMethod(ClassLoader loader, String className, String methodName,
			Class<?>[] paramTypes, Object[] args) {
		return invokeMethod(loader, className, methodName, null, paramTypes, args);
	}

	public static Object invokeMethod(ClassLoader loader, String className, String methodName,
			Object target, Class<?>[] paramTypes, Object[] args) {
		try {
			// Passing true runs the class's static initializers the first time it is loaded.
			Class<?> cls = Class.forName(className, true, loader);
			// Only public methods, inherited ones included, are found. Null types and null args
			// both mean a call with no arguments.
			return cls.getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes)
					.invoke(target, args == null ? new Object[0] : args);
		} catch (Throwable e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}
}
