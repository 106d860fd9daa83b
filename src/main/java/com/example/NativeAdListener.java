/*
 * Builds a native ad view inside ScreenActivity's adContainer. When a(ad) is called with the
 * activity's current facebookAd, it inflates the ad_unit layout and fills its title, body, social
 * context, call-to-action, icon and media views from facebookAd. It then hands the view back to
 * facebookAd.a. Errors are only logged.
 */
package com.example;

import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import usfly.flash.light.flashlight.R;

class NativeAdListener implements com.facebook.ads.d {
    final ScreenActivity activity;

    NativeAdListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
        Log.e("facebook", "onError" + error.a() + ":" + error.b());
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // Identity check: a callback for any ad object other than the one the activity holds
        // returns before anything is inflated.
        if (ad != activity.facebookAd) {
            return;
        }

        // Inflating with adContainer as parent but attachToRoot false gives the layout the
        // container's layout params without attaching it, so the addView below adds it exactly
        // once.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_unit, activity.adContainer, false);
        activity.adContainer.addView(adView);

        ImageView adIconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdSocialContext.setText(activity.facebookAd.h());
        nativeAdCallToAction.setText(activity.facebookAd.g());
        nativeAdTitle.setText(activity.facebookAd.e());
        nativeAdBody.setText(activity.facebookAd.f());
        com.facebook.ads.p.a(activity.facebookAd.c(), adIconView);
        activity.facebookAd.d();
        nativeAdMedia.setNativeAd(activity.facebookAd);
        nativeAdMedia.setAutoplay(false);
        activity.facebookAd.a(adView);
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {

    }
}
