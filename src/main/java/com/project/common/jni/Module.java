/*
 * Loads native libraries: "module" loads with the class so that the native hasNeon() can run, then
 * load() picks the -neon or plain builds of dra and lily, plus openal.
 */
package com.project.common.jni;

public class Module 
{
    static 
    {
        System.loadLibrary("module");
    }
    
    public static void load()
    {
		if (Module.hasNeon() == true) 
		{
			System.loadLibrary("dra-neon");
			System.loadLibrary("openal");
			System.loadLibrary("lily-neon");
		}
		else 
		{
			System.loadLibrary("dra");
			System.loadLibrary("openal");
			System.loadLibrary("lily");
		}
    }
    
    public static native boolean hasNeon();
}
