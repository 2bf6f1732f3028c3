/*
 * Glide bitmap transformation that scales an image to the requested size and cuts out its centered
 * square. It draws that square as an anti-aliased circle onto an ARGB_8888 bitmap, reusing a
 * pooled bitmap when the pool has one of that size.
 */
package com.lanteto.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Round image transformator */
public class CircleCropTransformation extends BitmapTransformation {

  private static Bitmap circleCrop(BitmapPool pool, Bitmap source, int width, int height) {
    if (source == null) return null;

    // resize source bitmap to fit desired bounds
    Bitmap toTransform = Bitmap.createScaledBitmap(source, width, height, false);

    Bitmap result =
        pool.get(
            toTransform.getWidth(),
            toTransform.getHeight(),
            Bitmap.Config.ARGB_8888);
    if (result == null) {
      result =
          Bitmap.createBitmap(
              toTransform.getWidth(),
              toTransform.getHeight(),
              Bitmap.Config.ARGB_8888);
    }

    int size =
        Math.min(toTransform.getWidth(), toTransform.getHeight());

    // Centers the square: for a 200x100 scaled image, size is 100, x is 50 and y is 0.
    int x = (toTransform.getWidth() - size) / 2;
    int y = (toTransform.getHeight() - size) / 2;

    Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    BitmapShader shader =
        new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);

    // The square and the circle both start at the result's origin, so the shader maps the square's
    // pixels onto the circle; for a 200x100 result, the circle has radius 50 at (50, 50).
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  public CircleCropTransformation(Context context) {
    super();
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return circleCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }
}
