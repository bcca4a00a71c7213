/*
 * Shared helper that converts dip lengths to pixels and caches the screen size, fetching values
 * from DisplayUtils lazily whenever the cached ones are zero.
 */
package com.bramelio.plugin.manager.display;

import com.bramelio.plugin.utils.DisplayUtils;

public final class ScreenMetrics
{
  private int scaleBase = DisplayUtils.dipToPx(1.0F);

  private int screenWidth;

  private int screenHeight;

  private ScreenMetrics()
  {
  }

  public static ScreenMetrics getInstance()
  {
    return ScreenMetricsHolder.instance;
  }

  /**
   * Multiplies by the number of pixels in one dip and refetches that base if it is still 0; for
   * example, a base of 3 px turns scale(10) into 30.
   */
  public final int scale(int length)
  {
    if (this.scaleBase == 0)
      this.scaleBase = DisplayUtils.dipToPx(1.0F);
    return length * this.scaleBase;
  }

  public final int getScreenWidth()
  {
    // If either side is 0, one fetch fills both, so width and height always come from the same
    // getScreenSize call.
    if ((this.screenWidth == 0) || (this.screenHeight == 0))
    {
      int[] arrayOfInt = DisplayUtils.getScreenSize();
      this.screenWidth = arrayOfInt[0];
      this.screenHeight = arrayOfInt[1];
    }
    return this.screenWidth;
  }

  public final int getScreenHeight()
  {
    if ((this.screenWidth == 0) || (this.screenHeight == 0))
    {
      int[] arrayOfInt = DisplayUtils.getScreenSize();
      this.screenWidth = arrayOfInt[0];
      this.screenHeight = arrayOfInt[1];
    }
    return this.screenHeight;
  }

  ScreenMetrics(byte marker)
  {
    this();
  }
}
