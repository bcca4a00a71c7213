/*
 * Holds the one NativeLibraryLoader, created when this holder is first initialized.
 */
package com.bramelio.plugin.manager.nativelib;

final class NativeLibraryLoaderHolder
{
  static NativeLibraryLoader instance = new NativeLibraryLoader((byte) 0);
}
