/*
 * Holds the single ScreenMetrics, created when this holder is first initialized.
 */
package com.bramelio.plugin.manager.display;

final class ScreenMetricsHolder {
    static final ScreenMetrics instance = new ScreenMetrics((byte) 0);
}
