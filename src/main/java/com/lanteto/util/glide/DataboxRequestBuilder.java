/*
 * Narrows the return type of Glide's fluent request-building calls to DataboxRequestBuilder, so
 * chains started from DataboxRequestManager keep the subclass type. Each override delegates to
 * RequestBuilder and casts the result. The cast holds because those methods return this object or
 * a clone of it, and Object.clone keeps the runtime class.
 */
package com.lanteto.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * A class for creating customized requests.
 */
public class DataboxRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so builders come from DataboxRequestManager.as, which passes its Glide,
   * itself, the resource class and its context.
   */
  DataboxRequestBuilder(
    Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (DataboxRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> clone() {
    return (DataboxRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
    return (DataboxRequestBuilder<TranscodeType>) super.decode(decodeClass);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (DataboxRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> downsample(
    DownsampleStrategy strategy) {
    return (DataboxRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> load(Object model) {
    // Both load overloads are narrowed, so a string literal picks this String version and still
    // gets the subclass type back.
    return (DataboxRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> load(String string) {
    return (DataboxRequestBuilder<TranscodeType>) super.load(string);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> override(int width, int height) {
    // The width and height given here are what a BitmapTransformation such as
    // CircleCropTransformation receives as outWidth and outHeight.
    return (DataboxRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> priority(Priority priority) {
    return (DataboxRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public <Y> DataboxRequestBuilder<TranscodeType> set(
    Option<Y> option, Y value) {
    // The type parameter ties the value to its option, so a mismatched pair does not compile.
    return (DataboxRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  public  DataboxRequestBuilder<TranscodeType> signature(
    Key signature) {
    return (DataboxRequestBuilder<TranscodeType>) super.signature(signature);
  }

  @Override
  public DataboxRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // The multiplier scales the target size; Glide accepts only values from 0 to 1 and throws
    // otherwise.
    return (DataboxRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

}
