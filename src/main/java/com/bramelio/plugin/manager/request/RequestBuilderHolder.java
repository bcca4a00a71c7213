/*
 * Holds the single RequestBuilder, created when this holder is first initialized.
 */
package com.bramelio.plugin.manager.request;

final class RequestBuilderHolder
{
  static RequestBuilder instance = new RequestBuilder((byte) 0);
}
