/*
 * RequestOptions subclass whose fluent setters return DataboxRequestOptions, so option chains used
 * by DataboxRequestManager and DataboxRequestBuilder keep the subclass type. Each override calls
 * the superclass and casts. The cast relies on the superclass returning this object or a clone of
 * it.
 */
package com.lanteto.util.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class DataboxRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public <Y> DataboxRequestOptions set(Option<Y> option, Y value) {
    return (DataboxRequestOptions) super.set(option, value);
  }

  @Override
  public DataboxRequestOptions signature(
      Key signature) {
    return (DataboxRequestOptions) super.signature(signature);
  }

  @Override
  public DataboxRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (DataboxRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public DataboxRequestOptions apply(BaseRequestOptions<?> options) {
    // Merges the given options into these and returns this object, which is how
    // DataboxRequestManager.setRequestOptions wraps plain options in a fresh instance.
    return (DataboxRequestOptions) super.apply(options);
  }

  @Override
  public DataboxRequestOptions clone() {
    return (DataboxRequestOptions) super.clone();
  }

  @Override
  public DataboxRequestOptions decode(Class<?> decodeClass) {
    return (DataboxRequestOptions) super.decode(decodeClass);
  }

  @Override
  public DataboxRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (DataboxRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public DataboxRequestOptions downsample(DownsampleStrategy strategy) {
    return (DataboxRequestOptions) super.downsample(strategy);
  }

  @Override
  public DataboxRequestOptions format(DecodeFormat format) {
    // Chooses the decode bitmap config; GlideConfiguration makes PREFER_ARGB_8888 the default for
    // all requests.
    return (DataboxRequestOptions) super.format(format);
  }

  @Override
  public DataboxRequestOptions override(int width, int height) {
    // Sets the target size in pixels; Glide's Target.SIZE_ORIGINAL keeps the source dimensions.
    return (DataboxRequestOptions) super.override(width, height);
  }

  @Override
  public DataboxRequestOptions priority(Priority priority) {
    return (DataboxRequestOptions) super.priority(priority);
  }
}
