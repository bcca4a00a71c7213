/*
 * Loads drawables from the app's assets. One method decodes a named PNG asset into a
 * NinePatchDrawable, taking its stretch chunk from the bitmap and its paddings from
 * NinePatchChunkParser. The other reads one length-prefixed image block from bramelio_data.bin at
 * a given byte offset. Both methods return null on an IOException.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bramelio.plugin.conf.PluginConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDrawableLoader {
    public static NinePatchDrawable getNinePatchDrawableFromAssets(Context context, String assetName) {
        AssetManager assets = context.getAssets();
        InputStream inputstream = null;
        try {
            inputstream = assets.open(assetName);
            Bitmap bmp = BitmapFactory.decodeStream(inputstream);
            // The chunk is the nine-patch data compiled into the PNG. It supplies both the stretch
            // regions and, through deserialize, the padding rect.
            byte ninePatchChunk[] = bmp.getNinePatchChunk();
            NinePatch.isNinePatchChunk(ninePatchChunk);
            NinePatchDrawable ninepatchdrawable = new NinePatchDrawable(
                    context.getResources(), bmp, ninePatchChunk,
                    NinePatchChunkParser.deserialize(ninePatchChunk).mPaddings, null);
            inputstream.close();
            return ninepatchdrawable;
        } catch (IOException ioexception) {
            return null;
        }
    }

    /**
     * iPosition is the byte offset in bramelio_data.bin where a length-prefixed image block starts.
     */
    public static Drawable loadDataDrawable(int iPosition) {
        AssetManager assets = PluginConfig.context.getAssets();
        InputStream inputstream   = null;
        try {
            // The asset is opened fresh on each call, so iPosition always counts from the start of
            // the file.
            inputstream = assets.open("bramelio_data.bin");
            // readLengthPrefixedBlock closes the stream itself and returns null on any exception.
            Drawable drawable = Drawable.createFromStream(readLengthPrefixedBlock(inputstream, iPosition), null);
            inputstream.close();
            return drawable;
        } catch (IOException ioexception) {
            return null;
        }
    }

    /**
     * Skips iPosition bytes, then reads a four-byte big-endian length and that many data bytes
     * into memory. For example, the bytes 00 00 01 2C give a 300-byte block.
     */
    private static ByteArrayInputStream readLengthPrefixedBlock(InputStream inputstream, long iPosition) {
        try {
            inputstream.skip(iPosition);
            // 4-byte big-endian length, followed by the block data
            byte[] abyte0 = new byte[((inputstream.read() & 0xff) << 24)
                    | ((inputstream.read() & 0xff) << 16)
                    | ((inputstream.read() & 0xff) << 8)
                    | (inputstream.read() & 0xff)];
            inputstream.read(abyte0, 0, abyte0.length);
            inputstream.close();
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
            return bytearrayinputstream;
        } catch (Exception exception) {
            exception.printStackTrace();
            System.gc();
            return null;
        }
    }
}
