// Stand-in for Google Mobile Ads (not to be had here): a banner that shows a plain grey box
// once loaded, and logs each call of its life cycle.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the SDK declares adUnitId itself; here the app's res/values/attrs.xml does
        int unitAttr = getResources().getIdentifier("adUnitId", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {unitAttr});
        adUnitId = values.getString(0);
        values.recycle();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** loadAd */
    public void a(AdRequest request) {
        Log.d("AdView", "load " + adUnitId);
        setBackgroundColor(0xFFB0BEC5);
    }

    /** resume */
    public void a() {
        Log.d("AdView", "resume");
    }

    /** pause */
    public void b() {
        Log.d("AdView", "pause");
    }

    /** destroy */
    public void c() {
        Log.d("AdView", "destroy");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
