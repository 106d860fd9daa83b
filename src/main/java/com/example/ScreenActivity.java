/*
 * Runs a full-screen charging screen that can show over the keyguard. It displays the clock,
 * weekday, date and battery progress with a sweeping light, along with which of three charging
 * stages is active, an estimated time to full and at most one ad request. initViews wires the
 * views, picks an ad from the stored scheme and registers ScreenReceiver; on the first display
 * ever it also shows a yes/no dialog. The views and update methods are package-private so that
 * other classes here, such as that receiver, can drive them. onDestroy unregisters the receiver.
 */
package com.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.view.SildingFinishLayout;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import usfly.flash.light.flashlight.R;

/**
 * Charging pop-ups screen display Activity
 */
public class ScreenActivity extends Activity implements View.OnClickListener {

    /**
     * sildingFinishLayout
     */
    private SildingFinishLayout slidingLayout = null;

    /**
     * Holds the five actions the battery receiver is registered for in initViews.
     */
    private IntentFilter intentFilter = null;

    //*********view***************

    TextView timeText = null;

    TextView weekText = null;

    TextView dateText = null;

    View batteryProgressView = null;

    int maxWidth = 0;

    View animImg = null;

    private TranslateAnimation translateAnim = null;

    TextView batteryProgressText = null;

    private TextView fullTimeText = null;

    private Toast toast = null;

    ImageView speedTopImg = null;

    ImageView continuousTopImg = null;

    ImageView trickleTopImg = null;

    private AlphaAnimation alphaAnim = null;

    TextView speedText = null;

    TextView continuousText = null;

    TextView trickleText = null;

    private ImageView completeImg = null;

    private View batteryLayout = null;

    private View styleLayout = null;

    /**
     * Custom action that onResume broadcasts and the receiver's filter includes, so each return to
     * the foreground gives the receiver a fresh event.
     */
    private final String screenActionName = "screen.activity.action";

    /**
     * Foreground flag: set in onCreate and onResume, cleared in onPause and onDestroy.
     */
    private boolean resumed = false;

    /**
     * Built with this activity at construction time, so it exists before initViews registers it.
     */
    private BroadcastReceiver batteryReceiver = new ScreenReceiver(this);

    /**
     *  facebook ad params
     */
    private MediaView adMediaView;

    LinearLayout adContainer;

    com.facebook.ads.p facebookAd;

    LinearLayout animLayout = null;


    private final String analyticsCategory = "InApp";

    private final String appPlayAction = "AppPlayAction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        // Must run before setContentView; requesting a window feature after content has been added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dismisses a non-secure keyguard while this window shows, and the full-screen flag hides
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.screen_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent(screenActionName));
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     *  initialization
     */
    private void initViews() {
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        timeText = (TextView) findViewById(R.id.time);
        weekText = (TextView) findViewById(R.id.week);
        dateText = (TextView) findViewById(R.id.date);
        fullTimeText = (TextView) findViewById(R.id.full_time);
        speedTopImg = (ImageView) findViewById(R.id.speed_top_img);
        continuousTopImg = (ImageView) findViewById(R.id.continuous_top_img);
        trickleTopImg = (ImageView) findViewById(R.id.trickle_top_img);
        batteryProgressView = findViewById(R.id.battery_progress_view);
        batteryProgressText = (TextView) findViewById(R.id.battery_progress_text);
        animImg = findViewById(R.id.anim_img);
        // 200 dp converted to pixels, for example 400 px at density 2.0.
        maxWidth = (int) (200 * getResources().getDisplayMetrics().density);
        speedText = (TextView) findViewById(R.id.speed_text);
        continuousText = (TextView) findViewById(R.id.continuous_text);
        trickleText = (TextView) findViewById(R.id.trickle_text);
        findViewById(R.id.speed_layout).setOnClickListener(this);
        findViewById(R.id.continuous_layout).setOnClickListener(this);
        findViewById(R.id.trickle_layout).setOnClickListener(this);
        completeImg = (ImageView) findViewById(R.id.complete_img);
        batteryLayout = findViewById(R.id.battery_layout);
        styleLayout = findViewById(R.id.style_layout);
        animLayout = (LinearLayout) findViewById(R.id.anim_layout);
        adMediaView = (MediaView) findViewById(R.id.native_ad_media);

        // Ads are requested only when FlashLightApp.isCompatible is true; otherwise the container
        // stays empty.
        if (FlashLightApp.isCompatible) {
            showAd();
        }

        // Pulse for the active stage indicator, shared by all three images: alpha goes from 0.6 to
        // 0 in 600 ms and back, forever, so one full cycle lasts 1.2 s.
        alphaAnim = new AlphaAnimation(0.6f, 0.0f);
        alphaAnim.setDuration(600);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // BATTERY_CHANGED is sticky, so registering delivers the current battery state at once;
        // the time tick arrives each minute.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(screenActionName);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(batteryReceiver, intentFilter);

        slidingLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        slidingLayout.setOnSildingFinishListener(new SlidingFinishCallback(this));

        // Set once here so the clock shows before the first minute tick arrives.
        timeText.setText(TimeUtils.currentTime());
        weekText.setText(TimeUtils.currentWeekday(this));
        dateText.setText(TimeUtils.currentDate());

        // The flag is cleared right after the dialog is shown, so only the first display ever
        // hides the ad and asks; the two listeners handle the answer.
        if (AppPrefs.isFirstShowScreenLocker(this)) {
            adContainer.setVisibility(View.GONE); //not show the first launched
            showScreenDialog();
            AppPrefs.setFirstShowScreenLocker(this, false);
        }
    }

    /**
     * show facebook or admob ad
     */
    private void showAd(){

        // getAdScheme gives an empty object when no valid scheme is stored, so the lookup below
        // throws and the catch falls back to the default AdMob unit.
        JSONObject config = AppPrefs.getAdScheme(getApplicationContext());

        try {
            JSONObject scheme = config.getJSONObject("unit_1");

            JSONArray sources = scheme.getJSONArray("sources");

            boolean loaded = false;

            // Sources are tried in listed order, each with its own random draw against its
            // show_rate, and the first source that is drawn and recognized ends the method. For
            // example, sources [facebook, admob] with rates 0.3 and 1.0 pick Facebook 30% of the
            // time and AdMob otherwise. If no draw wins, no ad is added. A listed source that
            // lacks an object, an id or a show_rate throws and triggers the fallback.
            for (int i = 0; i < sources.length(); i++) {
                String source = sources.getString(i);

                JSONObject obj = scheme.getJSONObject(source);
                String unitId = obj.getString("id");
                double rate = obj.getDouble("show_rate");

                // Math.random() returns a value in [0, 1), so a rate of 1 or more always passes
                // and a rate of 0 passes only on an exact 0.0.
                if (Math.random() <= rate) {
                    switch (source) {
                        case "admob":
                            loaded = true;
                            addAdmobBanner(unitId);
                            break;
                        case "facebook":
                            loaded = true;
                            loadFacebookAd(unitId);
                            break;
                        default:
                            break;
                    }
                }
                if (loaded) {
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            addAdmobBanner(getString(R.string.ad_large_unit_id));
        }
    }

    private void addAdmobBanner(String unitId){
        AdView adView = new AdView(getApplicationContext());
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.c);

        adView.a(new AdRequest.Builder()
                .b("73AA17F029C7BB69AC5212E0D8ECFBEF")
                .a());
        // The banner spans the container's width and wraps its height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adContainer.addView(adView, layoutParams);
    }

    private void loadFacebookAd(String unitId) {
        facebookAd = new com.facebook.ads.p(this, unitId);
        facebookAd.a(new NativeAdListener(this));
        facebookAd.a();
    }

    private void showScreenDialog() {
        // Neither the back key nor an outside touch dismisses it, so the user must answer with a
        // button; both listeners receive this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogAlert);
        builder.setMessage(getString(R.string.screen_dialog_message));
        builder.setPositiveButton(R.string.yes, new ScreenFirstOnListener(this));
        builder.setTitle(R.string.screen_pop_title);
        builder.setNegativeButton(R.string.no, new ScreenFirstOffListener(this));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    final void startFlashAnim() {
        animImg.setVisibility(View.VISIBLE);
        // Clearing first stops any previous sweep. The image then moves from one progress-bar
        // width left to one width right over 2 s, repeating. Widths are read at call time, so
        // before layout they are 0 and the image stays still.
        animImg.clearAnimation();
        translateAnim = new TranslateAnimation(-batteryProgressView.getWidth(), batteryProgressView.getWidth(), 0, 0);
        translateAnim.setDuration(2000L);
        translateAnim.setRepeatCount(TranslateAnimation.INFINITE);
        animImg.startAnimation(translateAnim);
    }

    /**
     *  update the view when phone is charging and battery is full
     */
    void showCompleteState(int progress) {
        // Only exactly 100 shows the complete image; any other value, such as 99, restores the
        // battery and stage layouts.
        if (progress == 100) {
            completeImg.setVisibility(View.VISIBLE);
            batteryLayout.setVisibility(View.GONE);
            styleLayout.setVisibility(View.GONE);
        } else {
            completeImg.setVisibility(View.GONE);
            batteryLayout.setVisibility(View.VISIBLE);
            styleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  highlight the indicator according to the battery level
     * @param level battery level
     */
    void updateSpeedIndicator(int level) {
        // All three indicators are reset first, so after the branch exactly one image pulses and
        // one label is fully opaque.
        speedTopImg.setVisibility(View.GONE);
        speedTopImg.clearAnimation();
        continuousTopImg.setVisibility(View.GONE);
        continuousTopImg.clearAnimation();
        trickleTopImg.setVisibility(View.GONE);
        trickleTopImg.clearAnimation();
        speedText.setAlpha(0.5f);
        continuousText.setAlpha(0.5f);
        trickleText.setAlpha(0.5f);
        // Below 80 is speed, 80 to 89 is continuous, and 90 and up is trickle; for example, level
        // 85 lights continuous.
        if (level < 80) {
            speedTopImg.setVisibility(View.VISIBLE);
            speedTopImg.startAnimation(alphaAnim);
            speedText.setAlpha(1.0f);
        } else if (level < 90) {
            continuousTopImg.setVisibility(View.VISIBLE);
            continuousTopImg.startAnimation(alphaAnim);
            continuousText.setAlpha(1.0f);
        } else {
            trickleTopImg.setVisibility(View.VISIBLE);
            trickleTopImg.startAnimation(alphaAnim);
            trickleText.setAlpha(1.0f);
        }
    }

    /**
     *  calculate the estimated charging time according to the charging speed and battery level
     *
     * @param level 0-1
     * @param onUsb true only on USB (ScreenReceiver), which charges at the slower rate
     */
    final void updateChargeTime(float level, boolean onUsb) {

        // Hours left. For level 0.5 in normal mode: 0.5 * 1320 / 800 * 1.2 = 0.99, shown as 00 h
        // 59 min. On USB: 0.5 * 1320 / 350 * 1.2 ≈ 2.26, shown as 02 h 15 min. Level 1
        // gives 0.
        float time = (1 - level) * 1320 / 800 * 1.2f;
        // USB swaps the divisor 800 for 350, which makes the estimate about 2.29 times longer.
        if (onUsb) {
            time = (1 - level) * 1320 / 350 * 1.2f;
        }

        // The casts truncate: hours are the whole part and minutes are the floor of the fraction
        // times 60, so 2.26 h gives 2 and 15; both are then padded to two digits.
        String hour = String.valueOf((int) time);
        String min = String.valueOf((int) ((time - (int) time) * 60));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (min.length() == 1) {
            min = "0" + min;
        }
        // The full_charge_left_time string must take two string placeholders, hours first and then
        // minutes.
        fullTimeText.setText(String.format(getString(R.string.full_charge_left_time), hour, min));
    }

    /**
     *  notification from system
     * @param hasFocus whether the window has focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both focus gain and loss, after layout, when the progress bar's width is known;
        // the sweep image is sized to that width and the sweep restarted.
        animImg.getLayoutParams().width = batteryProgressView.getWidth();
        startFlashAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Pairs with registerReceiver in initViews; clearing the animations stops their infinite
        // repeats.
        unregisterReceiver(batteryReceiver);
        animImg.clearAnimation();
        speedTopImg.clearAnimation();
        continuousTopImg.clearAnimation();
        trickleTopImg.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Home ends the whole process, back is consumed and ignored, and other keys get default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                System.exit(0);
                break;
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // One toast is created on the first tap and reused afterwards, with only its image view
        // swapped on each tap.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        ImageView imageView = new ImageView(getApplicationContext());
        // Only the three stage layouts use this listener, so one of the cases always sets the
        // image.
        switch (v.getId()) {
            case R.id.speed_layout:
                imageView.setBackgroundResource(R.drawable.speed_toast_img);
                break;
            case R.id.continuous_layout:
                imageView.setBackgroundResource(R.drawable.continuous_toast_img);
                break;
            case R.id.trickle_layout:
                imageView.setBackgroundResource(R.drawable.trickle_toast_img);
                break;
        }
        toast.setView(imageView);
        toast.show();
    }
}
