package com.talletra;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: through it Glide registers the library modules marked @GlideModule
 * (CustomImageSizeGlideModule's loaders for CustomImageSizeModel, LzGlideUrl and plain strings).
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {
}
