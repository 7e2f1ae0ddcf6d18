package com.mivorio.dev678369.app872420;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    /**
     * ARGB_8888 stores 4 bytes per pixel, so a 1000 x 1000 image decodes to about 4 MB.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        //ARGB_8888 provides full image quality at the cost of poor performance (memory usage & execution speed)
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
        // No components of its own: Glide's defaults load everything.
    }
}
