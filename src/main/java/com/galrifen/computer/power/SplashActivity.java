/*
 * Shows a splash screen that runs a DUOTSDK splash ad and then hands off to MainActivity. onCreate
 * binds the views, sizes the icon strip from the launching intent, and asks for the permissions
 * declared in the manifest. The ad starts either straight away or from the permission-result
 * callback. Each overridden ad callback (load failure, show failure, close, time-over, skip) ends
 * in toIndexActivity, which opens MainActivity and finishes this screen.
 */
package com.galrifen.computer.power;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evsarel.sdk.duotsdk.DUOTSDK;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    View appIconContainer;

    private FrameLayout adContainer;

    public static final String SHOW_HALF_SPLASH = "show_half_splash";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        initConfig();
        // A return of 0 shows the ad here; any other value leaves it to
        // onRequestPermissionsResult.
        if (CommonUtil.requestPermission(this, CommonUtil.allPermissionInManifest(this)) == 0) {
            showSplashAd();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad runs whatever the request code or grant results, so a denied permission never
        // blocks the splash.
        showSplashAd();
    }

    private void initConfig() {
        // The extra defaults to true, so an intent without it gets the 110dp icon strip; only an
        // explicit false collapses the strip to zero height.
        if (getIntent().getBooleanExtra(SHOW_HALF_SPLASH, true)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appIconContainer.getLayoutParams();
            // Converts 110dp to pixels with the display density; at density 3.0 this gives 330 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, this.getResources().getDisplayMetrics());
            appIconContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appIconContainer.getLayoutParams();
            layoutParams.height = 0;
            appIconContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Must run before initConfig, which reads appIconContainer's layout params and casts them to
     * LinearLayout.LayoutParams.
     */
    private void initViews() {
        adContainer = findViewById(R.id.adContainer);
        appIconContainer = findViewById(R.id.appIconContainer);
    }

    private void showSplashAd() {
        final String APPKEY = "YOUR_APP_KEY";
        final String BLOCKKEY = "YOUR_BLOCK_KEY";
        final String VERSION_CODE = "demo-xiaomi";
        // Initialisation happens on every call, so the SDK is set up right before each splash
        // load.
        DUOTSDK.init(getApplication(), APPKEY, BLOCKKEY, VERSION_CODE);
        DUOTSDK.setDebug(true);
        DUOTSDK.createSplashLoader()
                .setADLifeCycle(new ADLifeCycleEmptyImpl() {
                    @Override
                    public void onLoadFailed(String placementId, String errorMsg) {
                        toIndexActivity();
                    }

                    @Override
                    public void onShowFailed(String placementId, String errorMsg) {
                        toIndexActivity();
                    }

                    @Override
                    public void onAdClosed() {
                        toIndexActivity();
                    }
                })
                .loadAndShowSplashAd(this, "YOUR_SPLASH_PLACEMENT_ID", adContainer,
                        new DUOTSDK.SplashAdCallback() {
                            @Override
                            public void onAdTimeOver() {
                                toIndexActivity();
                            }

                            @Override
                            public void onAdSkip() {
                                toIndexActivity();
                            }
                        }, 5000L);
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so Back in
     * MainActivity does not return here.
     */
    public void toIndexActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
