/*
 * Loads the plugin_phone native library and reports success as a boolean.
 */
package com.bramelio.plugin.manager.nativelib;

public final class NativeLibraryLoader
{
  private NativeLibraryLoader()
  {
  }

  public static NativeLibraryLoader getInstance()
  {
    return NativeLibraryLoaderHolder.instance;
  }

  public static boolean loadNativeLibrary()
  {
    // Any Throwable, such as UnsatisfiedLinkError when the library is missing, yields false
    // instead of propagating.
    try
    {
      System.loadLibrary("plugin_phone");
      return true;
    }
    catch (Throwable throwable)
    {
      // library not available
    }
    return false;
  }

  NativeLibraryLoader(byte marker)
  {
    this();
  }
}
