/*
 * Builds one new class with javassist from source text. The constructor sets up a class pool that
 * can see the game's classes, and the add methods fill in the superclass, interfaces, fields,
 * constructors and methods. createDex then writes the bytecode to a file, and loadDex defines the
 * class from that file under the activity's class loader. All builders must run before createDex,
 * since javassist freezes a class once it has been turned into bytecode.
 */
package com.telrodor.integration;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;

/**
 * 用javassist按源码生成类，写入文件后在游戏Activity的ClassLoader下加载
 */
public class DexCreater {

	private Activity activity;
	private String className;
	private ClassPool pool;
	private CtClass ctClass;

	public DexCreater(Activity activity, String className, String[] importPackage) {
		this.activity = activity;
		this.className = className;
		// Passing true adds the JVM's system class path, and the activity's loader is appended so
		// source text can refer to game classes.
		pool = new ClassPool(true);
		pool.appendClassPath(new LoaderClassPath(activity.getClassLoader()));
		for (String name : importPackage) {
			// Imported packages let the source strings use short class names.
			pool.importPackage(name);
		}
		ctClass = pool.makeClass(className);
	}

	public void setSuperclass(String superclass) throws Exception {
		ctClass.setSuperclass(pool.get(superclass));
	}

	public void addInterface(String interfaceName) throws Exception {
		ctClass.addInterface(pool.get(interfaceName));
	}

	public void createField(String src) throws Exception {
		ctClass.addField(CtField.make(src, ctClass));
	}

	public void createConstructor(String src) throws Exception {
		ctClass.addConstructor(CtNewConstructor.make(src, ctClass));
	}

	public void createMethod(String src) throws Exception {
		ctClass.addMethod(CtNewMethod.make(src, ctClass));
	}

	/**
	 * 写入 path/类名.dex
	 */
	public void createDex(String path) throws Exception {
		File dir = new File(path);
		dir.mkdirs();
		// The file name is the class name plus ".dex", so "a.B" in /x gives /x/a.B.dex. Its
		// content is the class file that toBytecode produces.
		FileOutputStream fos = new FileOutputStream(new File(dir, className + ".dex"));
		try {
			fos.write(ctClass.toBytecode());
		} finally {
			fos.close();
		}
	}

	public Class<?> loadDex(File dexFile) throws Exception {
		final byte[] bytes = Files.readAllBytes(dexFile.toPath());
		// Each call builds a fresh loader, so two loads give two distinct classes. The parent
		// loader is asked first, so a class of that name it already has wins over the file.
		return new ClassLoader(activity.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals(className)) {
					return defineClass(name, bytes, 0, bytes.length);
				}
				throw new ClassNotFoundException(name);
			}
		}.loadClass(className);
	}
}
