package com.bramelio.plugin.utils;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the paddings out of a compiled nine-patch chunk (Bitmap.getNinePatchChunk()): four header
 * bytes, the two div offsets, then left, right, top, bottom as ints in the device's byte order.
 */
final class NinePatchChunkParser {

    final Rect mPaddings = new Rect();

    static NinePatchChunkParser deserialize(byte[] chunk) {
        NinePatchChunkParser parsed = new NinePatchChunkParser();
        if (chunk == null || chunk.length < 28) {
            return parsed;
        }
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        parsed.mPaddings.left = buffer.getInt(12);
        parsed.mPaddings.right = buffer.getInt(16);
        parsed.mPaddings.top = buffer.getInt(20);
        parsed.mPaddings.bottom = buffer.getInt(24);
        return parsed;
    }
}
