package com.galrifen.computer.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private static final String HOME = "file:///android_asset/web/home.html";
    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(CommonUtil.allPermissionInManifest(app));
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashShowsAdAtOnceAndHandsOverOnceAfterTimeOver() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.adContainer)).getChildCount());
        int strip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, app.getResources().getDisplayMetrics());
        assertEquals(strip, splash.findViewById(R.id.appIconContainer).getLayoutParams().height);
        idle(4);
        assertNull(started(splash));
        idle(1);
        assertEquals(MainActivity.class.getName(), screen(started(splash)));
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }

    @Test
    public void splashSkipHandsOverOnceAndHalfSplashOffHidesTheStrip() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra(SplashActivity.SHOW_HALF_SPLASH, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(0, splash.findViewById(R.id.appIconContainer).getLayoutParams().height);
        idle(0);
        ((ViewGroup) splash.findViewById(R.id.adContainer)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), screen(started(splash)));
        idle(10);
        assertNull(started(splash));
    }

    @Test
    public void splashAsksForMissingPermissionsFirstAndHearsNothingOnceDestroyed() {
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        idle(0);
        ViewGroup ad = splash.findViewById(R.id.adContainer);
        assertEquals(0, ad.getChildCount());
        assertEquals(1, CommonUtil.requestPermission(splash, CommonUtil.allPermissionInManifest(splash)));
        splash.onRequestPermissionsResult(CommonUtil.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        idle(0);
        assertEquals(1, ad.getChildCount());
        shadowOf(splash).clearNextStartedActivities();
        controller.pause().stop().destroy();
        idle(10);
        assertNull(started(splash));
    }

    @Test
    public void mainScreenLoadsThePageWithBridgeAndBannerAndKeepsTheBridgeWhenRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle(0);
        WebView web = main.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/web/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("adController") instanceof AdController);
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        ViewGroup banner = main.findViewById(R.id.overlayLayout);
        assertEquals(1, banner.getChildCount());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, banner.getChildAt(0).getLayoutParams().width);

        web = controller.recreate().get().findViewById(R.id.web_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("adController") instanceof AdController);
        assertTrue(shadowOf(web).getWebChromeClient() != null && shadowOf(web).getWebViewClient() != null);
    }

    @Test
    public void bridgeOpensEachAdScreenWithTheUserCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdController bridge = (AdController) shadowOf((WebView) main.findViewById(R.id.web_view)).getJavascriptInterface("adController");
        bridge.showRewardVideo("u1");
        bridge.showXianWanAdvert("u2");
        bridge.showXswAdvert("u3");
        Class<?>[] screens = {RewardVideoActivity.class, XianWanAdvertActivity.class, XswAdvertActivity.class};
        for (int i = screens.length - 1; i >= 0; i--) { // the latest start comes first
            Intent intent = started(main);
            assertEquals(screens[i].getName(), screen(intent));
            assertEquals("u" + (i + 1), intent.getStringExtra("user_code"));
        }
    }

    @Test
    public void rewardVideoHandsTheRewardOrItsFailureBackToTheHomePageOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.web_view);
        web.loadUrl(HOME);
        ((AdController) shadowOf(web).getJavascriptInterface("adController")).showRewardVideo("u1");
        RewardVideoActivity reward = Robolectric.buildActivity(RewardVideoActivity.class, started(main)).setup().get();
        idle(0);
        assertTrue(reward.isFinishing());
        assertEquals("javascript:window.andCallBack('1');", shadowOf(web).getLastLoadedUrl());

        web.loadUrl(HOME);
        reward = Robolectric.buildActivity(RewardVideoActivity.class, new Intent(app, RewardVideoActivity.class)).create().get();
        java.lang.reflect.Field lifeCycle = RewardVideoActivity.class.getDeclaredField("adLifeCycleEmpty");
        lifeCycle.setAccessible(true);
        ((ADLifeCycleEmptyImpl) lifeCycle.get(reward)).onLoadFailed("40006", "no fill");
        assertTrue(reward.isFinishing());
        assertEquals("javascript:window.andCallBack('0');", shadowOf(web).getLastLoadedUrl());

        web.loadUrl("file:///android_asset/web/index.html");
        DataTransmission.getInstance().setAdState("0");
        assertEquals("file:///android_asset/web/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void toastUrlShowsTheToastAndOnlyLocalPagesLoadInTheWebView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.web_view);
        String toast = "file:///android_asset/web/toast?data=%7B%22data%22%3A%22%E4%BD%A0%E5%A5%BD%22%7D";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(toast)));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/web/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(HOME)));
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://example.com/")));
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        Intent browser = started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(AppScreensTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void fileChooserHandsThePickedUriBackAndNullOnCancel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient chrome = shadowOf((WebView) main.findViewById(R.id.web_view)).getWebChromeClient();
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> got[0] = uris;
        Uri picked = Uri.parse("content://media/external/images/media/7");

        chrome.onShowFileChooser(null, callback, chooser("image/*"));
        Intent photo = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, photo.getAction());
        Intent camera = (Intent) photo.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(main).receiveResult(photo, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);

        chrome.onShowFileChooser(null, callback, chooser("video/*"));
        Intent video = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        shadowOf(main).receiveResult(video, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    private static WebChromeClient.FileChooserParams chooser(String accept) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void launchExtrasReachTheBridge() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("reward", "1").putExtra("code", "c9").putExtra("tradeId", "t7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AdController bridge = (AdController) shadowOf((WebView) main.findViewById(R.id.web_view)).getJavascriptInterface("adController");
        assertEquals("1", bridge.getAdState());
        assertEquals("c9", bridge.getCode());
        assertEquals("t7", bridge.getTradeId());
    }

    @Test
    public void xianWanOpensTheAdWallWithCodeAndDeviceIdOrJustCloses() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        Intent intent = new Intent(app, XianWanAdvertActivity.class).putExtra("user_code", "u2");
        XianWanAdvertActivity wall = Robolectric.buildActivity(XianWanAdvertActivity.class, intent).setup().get();
        Uri page = started(wall).getData();
        assertEquals("u2", page.getQueryParameter("userid"));
        assertEquals("a1b2", page.getQueryParameter("cnoaid"));
        assertTrue(wall.isFinishing());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        wall = Robolectric.buildActivity(XianWanAdvertActivity.class, intent).setup().get();
        assertTrue(wall.isFinishing());
        assertNull(started(wall));
    }

    @Test
    public void xswOpensItsPageWithTheUserId() {
        Intent intent = new Intent(app, XswAdvertActivity.class).putExtra("user_code", "u3");
        XswAdvertActivity xsw = Robolectric.buildActivity(XswAdvertActivity.class, intent).setup().get();
        Uri page = started(xsw).getData();
        assertEquals("u3", page.getQueryParameter("userid"));
        assertEquals("YOUR_XSW_APP_ID", page.getQueryParameter("appid"));
        assertTrue(xsw.isFinishing());
    }
}
