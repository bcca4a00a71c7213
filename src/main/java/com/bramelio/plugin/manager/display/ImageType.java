package com.bramelio.plugin.manager.display;

/**
 * How an ImageResource is stored: a PNG inside bramelio_data.bin, or a compiled nine-patch asset.
 */
public enum ImageType {
	PNG, NINE_PNG
}
