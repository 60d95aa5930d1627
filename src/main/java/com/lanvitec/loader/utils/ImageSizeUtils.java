/*
 * Works out the pixel size an ImageView should be decoded for, and how far a source image must
 * shrink to reach it. getImageSize takes each side from the first positive value in a chain:
 * measured size, layout params, the view's max size read by reflection, the caller's fallback,
 * then the screen size. computeSampleSize gives an integer divisor and computeScaleRatio a float
 * factor. Both depend on whether the image must fit inside the target or crop to fill it, and on
 * power-of-two stepping.
 */
package com.lanvitec.loader.utils;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvitec.loader.core.model.ImageScaleType;
import com.lanvitec.loader.core.model.ImageSize;

import java.lang.reflect.Field;

public final class ImageSizeUtils
{
  // Reads a private int field of ImageView by reflection; 0 if missing or not positive
  private static int getFieldValue(Object object, String fieldName)
  {
    try
    {
      // The field is looked up on ImageView itself, so the object must be an ImageView. Any
      // reflection or cast failure is logged and yields 0.
      Field field = ImageView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      int value = ((Integer)field.get(object)).intValue();
      // Integer.MAX_VALUE counts as no limit and is rejected along with zero and negatives, so the
      // caller moves on to its next source.
      if ((value > 0) && (value < Integer.MAX_VALUE)) {
        return value;
      }
    }
    catch (Exception e)
    {
      Logger.error("ImageSizeUtils: %s", e.toString());
    }
    return 0;
  }
  
  public static ImageSize getImageSize(ImageView imageView, int fallbackWidth, int fallbackHeight)
  {
    int height = 0;
    DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    int width;
    // With WRAP_CONTENT the measured width is skipped and layoutParams.width (-2) fails the next
    // test too, so the chain falls through to max width, fallback, then screen width.
    if ((layoutParams != null) && (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
      width = 0;
    } else {
      width = imageView.getWidth();
    }
    if ((width <= 0) && (layoutParams != null)) {
      width = layoutParams.width;
    }
    if (width <= 0) {
      width = getFieldValue(imageView, "mMaxWidth");
    }
    if (width <= 0) {
      width = fallbackWidth;
    }
    if (width <= 0) {
      width = displayMetrics.widthPixels;
    }
    // Height follows the same chain as width, ending with the screen height when no step gives a
    // positive value.
    if ((layoutParams == null) || (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
      height = imageView.getHeight();
    }
    if ((height <= 0) && (layoutParams != null)) {
      height = layoutParams.height;
    }
    if (height <= 0) {
      height = getFieldValue(imageView, "mMaxHeight");
    }
    if (height <= 0) {
      height = fallbackHeight;
    }
    int resultHeight = height <= 0 ? displayMetrics.heightPixels : height;
    return new ImageSize(width, resultHeight);
  }
  
  public static float computeScaleRatio(ImageSize srcSize, ImageSize targetSize, ImageScaleType scaleType, boolean powerOf2Scale)
  {
    int srcWidth = srcSize.getWidth();
    int srcHeight = srcSize.getHeight();
    int targetWidth = targetSize.getWidth();
    int targetHeight = targetSize.getHeight();
    float widthScale = (float)srcWidth / targetWidth;
    float heightScale = (float)srcHeight / targetHeight;
    // Example: source 800x600, target 400x400, FIT_INSIDE gives widthScale 2.0 and heightScale
    // 1.5. Width is the binding side, so targetHeight becomes 600/2 = 300 and the aspect ratio is
    // kept.
    if (((scaleType == ImageScaleType.FIT_INSIDE) && (widthScale >= heightScale)) || ((scaleType == ImageScaleType.CROP) && (widthScale < heightScale))) {
      targetHeight = (int)(srcHeight / widthScale);
    } else {
      targetWidth = (int)(srcWidth / heightScale);
    }
    // Continuing the example without power-of-two scaling, 400<800 and 300<600, so it returns
    // 400/800 = 0.5. With power-of-two scaling, any change on both sides returns a ratio;
    // otherwise the ratio is 1.
    if (((!powerOf2Scale) && (targetWidth < srcWidth) && (targetHeight < srcHeight)) || ((powerOf2Scale) && (targetWidth != srcWidth) && (targetHeight != srcHeight))) {
      return (float)targetWidth / srcWidth;
    }
    return 1.0F;
  }
  
  public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ImageScaleType scaleType, boolean powerOf2Scale)
  {
    int minSampleSize = 1;
    int srcWidth = srcSize.getWidth();
    int srcHeight = srcSize.getHeight();
    int targetWidth = targetSize.getWidth();
    int targetHeight = targetSize.getHeight();
    // Integer division truncates, so 1000/300 gives 3. A target side of 0 throws
    // ArithmeticException here.
    int widthScale = srcWidth / targetWidth;
    int heightScale = srcHeight / targetHeight;
    int sampleSize;
    switch (scaleType)
    {
    case FIT_INSIDE: 
      if (powerOf2Scale)
      {
        sampleSize = 1;
        // FIT_INSIDE keeps halving while either side is still at least twice the target. For
        // 1000x800 to 300x300 it halves once to 500x400 and stops with 2, because 250 and 200 are
        // both below 300.
        while ((srcWidth / 2 >= targetWidth) || (srcHeight / 2 >= targetHeight))
        {
          srcWidth /= 2;
          srcHeight /= 2;
          sampleSize *= 2;
        }
        break;
      }
      sampleSize = Math.max(widthScale, heightScale);
      break;
    case CROP: 
      if (powerOf2Scale)
      {
        sampleSize = 1;
        // CROP needs both sides to stay at least twice the target, so the result never makes
        // either side smaller than the target.
        while ((srcWidth / 2 >= targetWidth) && (srcHeight / 2 >= targetHeight))
        {
          srcWidth /= 2;
          srcHeight /= 2;
          sampleSize *= 2;
        }
        break;
      }
      sampleSize = Math.min(widthScale, heightScale);
      break;
    default: 
      sampleSize = 1;
      break;
    }
    // A source smaller than the target gives 0 from the divisions above, which is clamped to 1.
    return sampleSize >= 1 ? sampleSize : minSampleSize;
  }
  
  private ImageSizeUtils() {}
}
