package com.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import usfly.flash.light.flashlight.R;

/**
 *  draws a horizontally scrolling row of stripe images
 */
public class WheelView extends View {
  Bitmap stripeBitmap;

  int stripeWidth = 0;  //stripe image width
  int stripeHeight = 0;  //stripe image  height
  int stripeSpace = 0; //interval width between strips
  /**
   * Set only in loadStripe and setScale. It must be positive, because onDraw takes offset modulo
   * it.
   */
  int stripePeriod = 0; //sum of the image width and the interval width between strips
  int offset = 0;   //image offset
  int limit = 0;
  int originX = 0;
  int originY = 0;
  float scale = 1.0f;

  public WheelView(Context context) {
    super(context);
    loadStripe();
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadStripe();
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadStripe();
  }

  public WheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    loadStripe();
  }

  private void loadStripe() {
    stripeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight_tiao);
    stripeWidth = getResources().getDimensionPixelSize(R.dimen.strobe_line_width);
    stripeHeight = getResources().getDimensionPixelSize(R.dimen.strobe_line_height);
    stripeSpace = getResources().getDimensionPixelSize(R.dimen.strobe_line_space);
    stripePeriod = stripeWidth + stripeSpace;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Starts one period left of the origin so a partly scrolled stripe still covers the left edge.
    // Example: origin 0, offset 130 and period 50 give 130 % 50 = 30, so baseX = -20.
    int baseX = originX + offset % stripePeriod - stripePeriod; //start of the draw position
    Paint paint = new Paint();
    // Draws at -20, 30, 80 and so on, while the stripe's left edge is at or below limit.
    for (int i = 0; baseX + i * stripePeriod <= limit; ++i) { //draw stripes until the limit is passed
      canvas.drawBitmap(stripeBitmap, baseX + i * stripePeriod, originY, paint);
    }
  }

  public void setLimit(int value) {
    limit = value;
  }

  public void setScale(float value) {
    scale = value;
    // The bitmap is decoded fresh from the resource, so it is scaled only once. The size fields
    // and originY below are multiplied in place, though, so a second call compounds them, and a
    // later setOrigin replaces the scaled originY.
    stripeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flashlight_tiao);
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    stripeBitmap = Bitmap.createBitmap(stripeBitmap, 0, 0, stripeBitmap.getWidth(), stripeBitmap.getHeight(), matrix, true);

    stripePeriod = (int)(stripePeriod * scale);
    stripeSpace = (int)(stripeSpace * scale);
    stripeWidth = (int)(stripeWidth * scale);
    stripeHeight = (int)(stripeHeight * scale);
    originY = (int)(originY * scale);
  }

  public void setOrigin(int x, int y) {
    originX = x;
    originY = y;
  }

  public void scroll(float dx) {
    // offset is an int, so the compound assignment truncates dx; the result is then clamped to
    // 0..limit.
    offset += dx;
    if (offset < 0) offset = 0;
    if (offset > limit) offset = limit;
  }

  public float getOffset() {
    return offset;
  }
}
