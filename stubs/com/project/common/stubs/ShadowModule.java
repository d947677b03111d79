/*
 * Stand-in for the native libraries that com.project.common.jni.Module loads (module, then dra or
 * dra-neon, openal, lily or lily-neon): inside every Robolectric run nothing is loaded, and the
 * CPU reports no NEON.
 */
package com.project.common.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.project.common.jni.Module;

@Implements(Module.class)
public class ShadowModule {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void load() {
	}

	@Implementation
	protected static boolean hasNeon() {
		return false;
	}
}
