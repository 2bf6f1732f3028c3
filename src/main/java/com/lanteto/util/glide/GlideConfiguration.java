/*
 * Glide module that makes ARGB_8888 the preferred decode format for every request by default. It
 * also stops Glide from reading modules declared in the manifest, so only annotated modules apply.
 */
package com.lanteto.util.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/** Configuration for Glide */
public class GlideConfiguration extends AppGlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }
}
