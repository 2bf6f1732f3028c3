/*
 * Request manager that makes every request it starts a DataboxRequestBuilder and keeps its default
 * options as DataboxRequestOptions. The as method is where builders are created. asBitmap,
 * asDrawable and load only cast, which holds because RequestManager builds those requests through
 * as.
 */
package com.lanteto.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class DataboxRequestManager extends RequestManager {

  public DataboxRequestManager(
    Glide glide,
    Lifecycle lifecycle,
    RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    // Plain RequestOptions are wrapped by applying them onto a new DataboxRequestOptions, so later
    // chained calls keep the subclass type; options already of that type pass through unchanged.
    if (toSet instanceof DataboxRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new DataboxRequestOptions().apply(toSet));
    }
  }

  @Override
  public <ResourceType> DataboxRequestBuilder<ResourceType> as(
    Class<ResourceType> resourceClass) {
    return new DataboxRequestBuilder<>(glide, this, resourceClass, context);
  }

  @Override
  public DataboxRequestBuilder<Bitmap> asBitmap() {
    return (DataboxRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public DataboxRequestBuilder<Drawable> asDrawable() {
    return (DataboxRequestBuilder<Drawable>) super.asDrawable();
  }

  @Override
  public DataboxRequestBuilder<Drawable> load(String string) {
    return (DataboxRequestBuilder<Drawable>) super.load(string);
  }
}
