/*
 * One eager singleton resolves the runtime object once. Each public method then looks up the named
 * method by reflection and calls it, and any failure is only logged at debug level.
 */
package com.telrovo.itubemusic.utilbase;

import java.lang.reflect.Method;

/**
 * Reaches the hidden dalvik.system.VMRuntime by reflection. Where the runtime or a method is
 * absent (newer Android, the JVM) the call does nothing.
 */
public class VMRuntimeHack {

	private static final VMRuntimeHack INSTANCE = new VMRuntimeHack();

	private Object runtime;

	private VMRuntimeHack() {
		try {
			Class<?> cls = Class.forName("dalvik.system.VMRuntime");
			runtime = cls.getMethod("getRuntime").invoke(null);
		} catch (Throwable e) {
			// A null runtime turns every later call into an early return.
			runtime = null;
		}
	}

	public static VMRuntimeHack getRuntime() {
		return INSTANCE;
	}

	public void setMinimumHeapSize(long size) {
		invoke("setMinimumHeapSize", new Class<?>[] {long.class}, size);
	}

	public void gcSoftReferences() {
		invoke("gcSoftReferences", new Class<?>[0]);
	}

	public void runFinalizationSync() {
		invoke("runFinalizationSync", new Class<?>[0]);
	}

	private void invoke(String name, Class<?>[] types, Object... args) {
		if (runtime == null) {
			return;
		}
		try {
			// Looked up on every call by name and parameter types; the long for setMinimumHeapSize
			// arrives boxed in args and invoke unboxes it.
			Method method = runtime.getClass().getMethod(name, types);
			method.invoke(runtime, args);
		} catch (Throwable e) {
			SmartLog.d("VMRuntimeHack", name + " not available");
		}
	}
}
