package com.mivorio.dev518376.app490312;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	
@Override
    public final void a(GlideBuilder builder) {
       // Prefers ARGB_8888 decoding: 4 bytes per pixel, with alpha.
       builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
