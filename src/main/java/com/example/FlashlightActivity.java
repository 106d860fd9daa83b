/*
 * Drives a flashlight screen: a ToggleButton turns the camera torch on or off, and when no camera
 * is held it shows a full-brightness overlay view instead. A mode from 0 to 10 picks steady light
 * or a strobe period in updateStrobeDelay. strobeOnTask and strobeOffTask are posted on the shared
 * handler with that period, or with strobeTimings[strobeIndex] in fastMode. prepareCamera opens
 * the camera and binds it to a SurfaceView whose callbacks restart the preview; onPause,
 * surfaceDestroyed and onDestroy release it, and cameraAvailable tells flashOn and flashOff
 * whether they may touch it.
 */
package com.example;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.widget.PopupMenuCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import io.fabric.sdk.android.Fabric;

import usfly.flash.light.flashlight.R;

public class FlashlightActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Null whenever no camera is held; set in prepareCamera and cleared only by releaseCamera.
     */
    Camera camera;
    Camera.Parameters cameraParameters;

    ToggleButton lightSwitch;
    ToggleButton soundSwitch;

    private SoundPool soundPool;
    private int soundOnId = 0;
    private int soundOffId = 0;

    /**
     * Period in ms between strobe steps outside fastMode; updateStrobeDelay sets it from mode.
     */
    Integer delay;
    /**
     * 0 means steady light, 1 to 9 strobe from slow to fast, and 10 selects fastMode.
     */
    Integer mode = 0;

    boolean active = true;
    Boolean initialized = false;
    Boolean reanchor = false;
    Boolean paused = true;
    /**
     * When true, startFlashing keeps the torch on instead of running the strobe tasks.
     */
    Boolean continuousMode = false;
    Boolean fastMode = false;
    /**
     * When true, the next onPause only clears this flag and leaves the switch, light and camera as
     * they are.
     */
    Boolean ignorePause = false;
    Boolean lastState = false;
    long startTime;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    FlashLightApp app;
    private static final String logTag = FlashlightActivity.class.getSimpleName();
    View adLoadingView;

    WheelView wheelView;
    TextView modeText;
    Typeface typeface;

    View topLightView;
    private View screenFlash;

    // Step delays in ms used while fastMode is on
    int[] strobeTimings = new int[]{500, 500, 500, 1000, 1000, 1000, 500, 500, 500};
    /**
     * Index into strobeTimings, read only in fastMode; updateStrobeDelay resets it to 0, and it
     * must stay within 0 to 8.
     */
    int strobeIndex = 0;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    int screenWidth = 0;
    /**
     * Set to minus the screen width in onCreate.
     */
    int screenOffset = 0;
    /**
     * Multiplies the position-to-width ratio in levelFromPosition; at 1.0 a drag across the full
     * width reaches maxLevel.
     */
    float scale = 1.0f;
    int levelCount = 10;
    int step = 1;

    private final String eventCategory = "InApp";
    private final String facebookRequestEvent = "facebookRequest";
    private final String playActionEvent = "AppPlayAction";
    private final String cameraEvent = "CameraAction";

    int pointerId;
    private AdView bannerAd;
    private com.facebook.ads.h facebookInterstitial;
    private GoogleApiClient apiClient;
    boolean facebookFailed = false;
    private AdRequest adRequest = null;
    private boolean dialogShown = false;
    private long startedAt = 0;
    int level;
    int maxLevel = 10;
    boolean cameraAvailable = false;
    boolean cameraOpened = false;
    float lastX = -1, lastY = -1;
    private long lastTouchTime = 0;
    private long lastPressTime = 0;
    /**
     * Shared by both strobe tasks. Each schedule call removes any pending copy before posting, so
     * at most one of each task is queued.
     */
    final Handler handler = new Handler();
    /**
     * True from onCreate or onResume until onPause; interstitial display is allowed only while it
     * is set.
     */
    private boolean visible = false;

    /**
     * Builds the strobe tasks and all listeners once per instance, each given this activity so it
     * can reach its package-private fields.
     */
    public FlashlightActivity() {
        this.strobeOnTask = new StrobeOnRunnable(this);
        this.strobeOffTask = new StrobeOffRunnable(this);
        clickListener = new NoOpClickListener(this);
        touchListener = new FlashlightTouchListener(this);
        facebookAdListener = new FacebookAdListener(this);
        adListener = new AdMobListener(this);
    }

    InterstitialAd interstitialAd;

    private Runnable strobeOnTask;
    private Runnable strobeOffTask;
    public com.facebook.ads.o facebookAdListener;
    private AdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/ERASDEMI.TTF");
        this.mode = 0;
        // Starts in steady mode, not paused, with a 100 ms delay until updateStrobeDelay changes
        // it.
        this.delay = 100;
        this.continuousMode = true;
        this.fastMode = false;
        this.paused = false;

        Log.d("tracktime", "oncreate");

        this.app = (FlashLightApp) this.getApplicationContext();
        Fabric.with(this, new Crashlytics());

        AnalyticsTracker.getInstance(getApplicationContext()).logEvent(this.eventCategory, "OpenFlashlightActivity");

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int baseWidth = displayMetrics.widthPixels;
        int baseSize = getResources().getDimensionPixelSize(R.dimen.strobe_width);
        // Scales the strobe artwork to the screen width. For example, a 1080 px wide screen with
        // strobe_width 360 gives base 3.0, and a strobe_height of 200 then gives baseHeight 600.
        double base =  baseWidth * 1.0d / baseSize;
        int baseHeight = (int) (getResources().getDimensionPixelSize(R.dimen.strobe_height) * base);
        Log.d("WWW", baseWidth + "/" + baseSize + "/" + baseHeight);

        screenWidth = baseWidth;
        screenOffset = -screenWidth;
        Log.d("DEBUG", "offset " + screenWidth);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Full brightness for this window only.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;

        this.getWindow().setAttributes(layoutParams);
        // At most 20 simultaneous streams.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);
        this.soundOnId = this.soundPool.load(this, R.raw.light_switch_on, 1);
        this.soundOffId = this.soundPool.load(this, R.raw.light_switch_off, 1);

        this.setContentView(R.layout.main);

        this.wheelView = (WheelView) this.findViewById(R.id.wheel_view);

        this.topLightView = this.findViewById(R.id.flashlight_top_light);
        this.screenFlash = this.findViewById(R.id.screen_flash);

        this.adLoadingView = this.findViewById(R.id.ad_loading);
        this.adLoadingView.setOnClickListener(this.clickListener);
        this.bannerAd = (AdView)this.findViewById(R.id.adView);

        this.modeText = (TextView) this.findViewById(R.id.txtmode);
        this.modeText.setTypeface(this.typeface);
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        this.modeText.setText(this.mode + "");

        // The same full-width, baseHeight-tall params go on the wheel, its three background layers
        // and the top light, so all of them line up.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, baseHeight);
        this.wheelView.setLayoutParams(lp);
        this.findViewById(R.id.drag_bg).setLayoutParams(lp);
        this.findViewById(R.id.drag_bg1).setLayoutParams(lp);
        this.findViewById(R.id.drag_bg2).setLayoutParams(lp);
        this.findViewById(R.id.flashlight_top_light).setLayoutParams(lp);
        this.findViewById(R.id.wheel_view).setLayoutParams(lp);

        // The origin is passed in unscaled dimension pixels together with base as the scale, and
        // the screen width as the limit.
        this.wheelView.setOrigin(getResources().getDimensionPixelSize(R.dimen.strobe_inner_left), getResources().getDimensionPixelSize(R.dimen.strobe_inner_top));
        this.wheelView.setScale((float) base);
        this.wheelView.setLimit(baseWidth);
        this.wheelView.invalidate();

        this.findViewById(R.id.drag_area).setOnTouchListener(this.touchListener);
        this.findViewById(R.id.drag_area2).setOnTouchListener(this.touchListener);

        lightSwitch = (ToggleButton) this.findViewById(R.id.light_switch);
        lightSwitch.setChecked(false);
        lightSwitch.setOnCheckedChangeListener(new FlashlightToggleListener(this));

        soundSwitch = (ToggleButton) this.findViewById(R.id.sound_switch);
        soundSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
        // The listener is attached first, so a stored true value fires it; a stored false matches
        // the unchecked default and fires nothing.
        soundSwitch.setChecked(this.getSoundPreference());

        // The return value is ignored here; cameraAvailable records whether a camera was obtained.
        this.prepareCamera();
        this.initialized = true;

        apiClient = new GoogleApiClient.Builder(this).a(AppIndex.a).b();

        // The screen-setting menu button works only while the charging-screen preference is on;
        // otherwise it is hidden but keeps its space.
        if (AppPrefs.isScreenOpen(this)) {
            setupFakeOptionMenu(this.findViewById(R.id.screen_set_btn));
        } else {
            findViewById(R.id.screen_set_btn).setVisibility(View.INVISIBLE);
        }

        // A single request object is reused for both the banner and the interstitial below.
        this.adRequest = new AdRequest.Builder().
                b("7276C6C570FCB3D4DBCBC12E05DFDB84").
                b("C5AA4FA66EA64044403D57D34CF83B06").
                b("73AA17F029C7BB69AC5212E0D8ECFBEF").
                b("7CE6E7BA2138D164DA9BE6641B0F5BDD").
                b("8FEA7E14B0AD49E048CEE8137996D7C7").a();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.a(this.getString(R.string.ad_interstitial_unit_id));
        interstitialAd.a(this.adListener);

        this.facebookInterstitial = new com.facebook.ads.h(this, this.getString(R.string.facebook_id));
        this.facebookInterstitial.a(this.facebookAdListener);

        AdSettings.a("14a70ffc308c0c5b34a220ec316c41c5");
        AdSettings.a("d3f1bb8c28c9c013a8ca85e14ba8deed");

        // Ads are requested only when the app's device check passed; otherwise the ad views are
        // set up but never loaded.
        if (FlashLightApp.isCompatible) {
            this.bannerAd.a(this.adRequest);
            this.interstitialAd.a(this.adRequest);
            this.facebookInterstitial.a();

            AnalyticsTracker.getInstance(getApplicationContext()).logEvent(this.eventCategory, this.facebookRequestEvent, "facebook ad is start request!");
        }

        this.startTime = System.currentTimeMillis();
    }

    /**
     * Only acts while the camera is held and the activity is visible. ShowInterstitialRunnable
     * follows one second later.
     */
    void loadInterstitial() {
        if (camera != null && visible) {
            if (this.interstitialAd.a()) {
                this.adLoadingView.setVisibility(View.VISIBLE);
            }
            // The delayed runnable is posted whether or not the loading view was shown.
            new Handler().postDelayed(new ShowInterstitialRunnable(this), 1000L);
        }
    }

    void showFacebookAd() {
        // Acts only while a camera is held and the activity is visible, and logs an analytics
        // event each time it shows.
        if (camera != null && visible && this.facebookInterstitial.b()) {
            this.facebookInterstitial.c();
            AnalyticsTracker.getInstance(getApplicationContext()).logEvent(eventCategory, facebookRequestEvent, "facebook ad is show!");
        }
    }

    /**
     * Maps a drag position to a level from 0 to maxLevel. With screenWidth 1080 and scale 1,
     * position 540 gives val 0.5, 11 × 0.5 = 5.5, so level 5. Position 1080 gives 11, which is
     * clamped to 10. Position -540 gives -5, and abs turns it into 5. A zero width returns 0
     * before any division.
     */
    int levelFromPosition(float position) {
        if (screenWidth == 0) {
            return 0;
        }

        float val = position / screenWidth * scale;
        if (val > 1) val = 1;
        int result = Math.abs((int) ((maxLevel + 1) * val));
        if (result > maxLevel) result = maxLevel;

        return result;
    }

    /**
     * Resets fastMode, strobeIndex and continuousMode, then sets them from mode. Mode 0 is steady
     * with delay 500, modes 1 to 9 step the delay down from 1000 to 100 ms, and mode 10 sets 50 ms
     * plus fastMode. Any other mode leaves delay as it was with continuousMode off. Flashing
     * restarts only when the switch is on.
     */
    void updateStrobeDelay() {
        this.fastMode = false;
        this.strobeIndex = 0;
        this.continuousMode = false;

        if (this.mode == 0) {
            this.continuousMode = true;
            this.delay = 500;

        } else if (this.mode < 10) {
            if (this.mode == 1) {
                this.delay = 1000;
            }
            if (this.mode == 2) {
                this.delay = 800;
            }
            if (this.mode == 3) {
                this.delay = 600;
            }
            if (this.mode == 4) {
                this.delay = 420;
            }
            if (this.mode == 5) {
                this.delay = 330;
            }
            if (this.mode == 6) {
                this.delay = 280;
            }
            if (this.mode == 7) {
                this.delay = 200;
            }
            if (this.mode == 8) {
                this.delay = 150;
            }
            if (this.mode == 9) {
                this.delay = 100;
            }

        } else if (this.mode == 10) {
            this.delay = 50;
            // In fastMode the schedule methods read strobeTimings instead of this 50 ms delay.
            this.fastMode = true;
        }

        if (lightSwitch.isChecked()) {
            this.startFlashing();
        }
    }

    /**
     * Chooses the sound from the switch's current state, so it must be called after the state
     * changes. Both play at full volume with no loop at normal rate.
     */
    void playSwitchSound() {
        if (this.lightSwitch.isChecked()) {
            this.soundPool.play(this.soundOnId, 1.0f, 1.0f, 1, 0, 1);
        } else {
            this.soundPool.play(this.soundOffId, 1.0f, 1.0f, 1, 0, 1);
        }
    }

    /**
     * Searches the system feature list for the camera-flash feature; it does not open or check any
     * camera.
     */
    public static boolean hasCameraFlash(Context context) {
        FeatureInfo[] systemAvailableFeatures = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo featureInfo : systemAvailableFeatures) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true at once if a camera is already usable. Otherwise, when the device reports a
     * flash, it opens the default camera, wires the preview surface only once, and restarts the
     * preview. A failed open is logged and leaves camera null. The result and cameraAvailable both
     * reflect whether a camera is now held.
     */
    boolean prepareCamera() {
        Log.d("Function", "prepareCamera");

        if (this.cameraAvailable) {
            return true;
        }

        if(!hasCameraFlash(this)) {
            Log.e("DEBUG", "no camera");
        } else {
            if (this.camera == null) {
                try {
                    this.camera = Camera.open();
                    Log.v("ObjectCode", "LedCamera:whyCamera=" + this.camera.hashCode());
                    Log.v("ObjectCode", "LedCamera:activityObj=" + this.camera.hashCode());
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            if (this.camera != null && this.surfaceView == null) {
                this.surfaceView = (SurfaceView)this.findViewById(R.id.surface_view);
                this.surfaceHolder = this.surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                // Required for camera preview surfaces on older Android; later versions set this
                // type automatically.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            this.restartPreview();
        }

        if (this.camera != null) {
            this.cameraAvailable = true;
            return true;
        } else {
            Log.e("DEBUG", "camera not found");
            this.cameraAvailable = false;
            return false;
        }
    }

    private void releaseCamera() {
        Log.d("Function", "releaseCamera");
        // Cleared first so flashOn and flashOff fall back to the overlay path as soon as the
        // camera is gone.
        this.cameraAvailable = false;
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * With a camera, it hides the overlay, starts the preview on the surface and sets torch mode.
     * If setting parameters fails, the camera is released, which clears cameraAvailable, and the
     * recursive call then takes the overlay branch. The recursion therefore goes only one level
     * deep. Without a camera, only the overlay is shown.
     */
    void flashOn() {
        Log.d("Function", "flashOn");

        if (this.cameraAvailable) {
            this.screenFlash.setVisibility(View.GONE);

            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
                this.camera.startPreview();
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e(logTag, "Error starting camera preview: " + e.getMessage(), e);
            }

            try {
                this.cameraParameters = this.camera.getParameters();
                this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                this.camera.setParameters(this.cameraParameters);

            } catch (Exception e) {
                // Releasing before the retry keeps the recursive call from taking this branch
                // again.
                this.releaseCamera();
                Crashlytics.logException(e);
                Log.e(logTag, "Error mCamera.setParameters: " + e.getMessage(), e);
                this.flashOn();
            }

        } else {
            this.screenFlash.setVisibility(View.VISIBLE);
        }
    }

    void flashOff() {
        Log.d("Function", "flashOff");

        // The overlay is hidden in every case, camera or not.
        this.screenFlash.setVisibility(View.GONE);

        if (this.cameraAvailable) {
            try {
                this.cameraParameters = this.camera.getParameters();
                this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(this.cameraParameters);
                this.camera.stopPreview();
            } catch (Exception e) {
                // As in flashOn, the release makes the retry skip the camera block, so it only
                // hides the overlay.
                this.releaseCamera();
                Crashlytics.logException(e);
                Log.e(logTag, "Error mCamera.setParameters: " + e.getMessage(), e);
                this.flashOff();
            }
        }
    }

    void scheduleStrobeOn() {
        this.handler.removeCallbacks(this.strobeOnTask);
        // In fastMode the wait is strobeTimings[strobeIndex], so strobeIndex must be a valid index
        // here; otherwise the wait is delay.
        this.handler.postDelayed(this.strobeOnTask, this.fastMode ? this.strobeTimings[this.strobeIndex] : this.delay);
    }

    void scheduleStrobeOff() {
        this.handler.removeCallbacks(this.strobeOffTask);
        this.handler.postDelayed(this.strobeOffTask, this.fastMode ? this.strobeTimings[this.strobeIndex] : this.delay);
    }

    private void continuousFlash() {
        Log.d("Function", "continuous");
        this.flashOn();
    }

    private void startFlashing() {
        Log.d("Function", "check");

        // Steady mode just turns the torch on; otherwise any pending on-task is dropped and the
        // task runs right away on the calling thread.
        if (this.continuousMode) {
           this.continuousFlash();
        } else {
            this.handler.removeCallbacks(this.strobeOnTask);
            this.strobeOnTask.run();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.d("Function", "onDestroy");
        // Marked paused before the ad view, sound pool and camera are released; the sound pool
        // cannot play after this.
        this.paused = true;
        this.bannerAd.c();
        this.soundPool.release();
        this.releaseCamera();
    }

    protected void onPause() {
        Log.d("Function", "onPause");
        Log.d("Ads", "onPause, set loading GONE");

        // Cleared before anything else so pending ad runnables see the activity as hidden.
        visible = false;
        this.bannerAd.b();

        if (this.ignorePause) {
            this.ignorePause = false;

        } else {
            // Unchecking the switch fires FlashlightToggleListener; the light is then forced off
            // and the camera released, so another app can take it.
            this.lightSwitch.setChecked(false);
            paused = true;
            Log.d("OnPause", "True");
            Log.v("OnPause", "Cam isn't null");
            this.flashOff();
            Log.v("OnPause", "CamPreview stopped");
            this.releaseCamera();
            Log.v("OnPause", "CamReleased");
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        visible = true;
        this.paused = false;
        this.bannerAd.a();
        Log.v("OnResume", "True");

        // Camera reacquisition is left to DelayedCheckRunnable, posted 100 ms later on a new
        // Handler.
        new Handler().postDelayed(new DelayedCheckRunnable(this), 100L);
    }

    /**
     * Stops and restarts the preview on the current holder. Each step has its own try, so a failed
     * stop does not block the restart. A missing surface is only logged, and setPreviewDisplay is
     * still attempted.
     */
    private void restartPreview() {
        Log.d("Function", "restartPreview");
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            try {
                if(this.surfaceHolder.getSurface() == null) {
                    Log.d(logTag, "surface is not ready");
                }
                this.camera.setPreviewDisplay(this.surfaceHolder);
                this.camera.startPreview();
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.d(logTag, "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("Function", "surfaceChanged");
        this.restartPreview();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("Function", "surfaceCreated");
        this.restartPreview();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("Function", "surfaceDestroyed");
        // Losing the preview surface releases the camera, so cameraAvailable turns false until
        // prepareCamera runs again.
        this.releaseCamera();
    }

    private Boolean getSoundPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.app);
        // The "sound" key defaults to true when it has never been saved.
        return settings.getBoolean("sound", true);
    }

    void saveSoundPreference(Boolean val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.app);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("sound", val);
        // commit writes synchronously on the calling thread and returns once the value is stored.
        editor.commit();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press after install shows the dialog instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppPrefs.isFirstLaunch(this)) {
            showPlayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPlayDialog() {
        // The flag is cleared before the dialog is built, so the back key opens it only once.
        AppPrefs.setNotFirstLaunch(this);

        final Dialog dialog = new Dialog(this, R.style.dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.play_dialog_layout, null);
        view.findViewById(R.id.dislike).setOnClickListener(this);
        view.findViewById(R.id.rating).setOnClickListener(this);
        // The rating button carries the dialog as its tag so onClick can dismiss it.
        view.findViewById(R.id.rating).setTag(dialog);
        view.findViewById(R.id.head).setOnClickListener(this);
        final ScaleAnimation animation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new CancelAnimationListener(this, animation));
        Window window = dialog.getWindow();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Sizes the dialog window to the full display width and height.
        window.setLayout(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        window.setWindowAnimations(R.style.dialog_anim);
        dialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                AnalyticsTracker.getInstance(getApplicationContext()).logEvent(eventCategory, playActionEvent, "head click!");
                break;
            case R.id.dislike:
                AnalyticsTracker.getInstance(getApplicationContext()).logEvent(eventCategory, playActionEvent, "dislike click!");
                // Finishes the activity and then ends the whole process.
                finish();
                System.exit(0);
                break;
            case R.id.rating:
                final Dialog tag = (Dialog) v.getTag();
                tag.dismiss();
                try {
                    // Opens the store app's page for this package; if no app can handle the
                    // intent, a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.not_found_play), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                AnalyticsTracker.getInstance(getApplicationContext()).logEvent(eventCategory, playActionEvent, "rating click!");
                break;
        }
    }

    /**
     * Both a drag from the button and a plain click open the same popup; item choices go to
     * MenuItemListener.
     */
    public void setupFakeOptionMenu(final View optionMenu) {
        final PopupMenu floatingOptionMenu = new ChargingPopupMenu(this, optionMenu.getContext(), optionMenu);
        floatingOptionMenu.inflate(R.menu.charging_menu);
        floatingOptionMenu.setOnMenuItemClickListener(new MenuItemListener(this));
        optionMenu.setOnTouchListener(PopupMenuCompat.getDragToOpenListener(floatingOptionMenu));
        optionMenu.setOnClickListener(new MenuOpenListener(this, floatingOptionMenu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.enable_charging_screen) {
            // Stores the opposite of the item's current checked state, so each selection toggles
            // the preference.
            AppPrefs.setScreenOpen(getApplicationContext(), !item.isChecked());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filled in onCreate from the vibrator system service.
     */
    Vibrator vibrator;
}
