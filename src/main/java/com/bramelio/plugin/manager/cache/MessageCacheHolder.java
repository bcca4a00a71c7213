/*
 * Holds the single MessageCache, created when this class is initialized.
 */
package com.bramelio.plugin.manager.cache;

final class MessageCacheHolder
{
  static MessageCache instance = new MessageCache();
}
