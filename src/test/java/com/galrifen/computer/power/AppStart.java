/*
 * Builds the splash through create, start and resume, then answers its permission request itself,
 * because Robolectric never delivers a result. It runs the main looper so posted work can fill the
 * screen, and polls for the intent the splash starts. It then builds MainActivity from that same
 * intent, so the intent's extras reach it.
 */
package com.galrifen.computer.power;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The start command (see README): Robolectric, the host here, launches the app as a launcher does.
 * It answers the permission request as a user who allows it, lets the main looper run until the
 * splash hands over, and prints which screen is up and what it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is null when the splash asked for nothing, and then the grant step is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Splash asks for: " + String.join(", ", request.requestedPermissions));
            // The grant is made on the application as well as passed as a result, so any later
            // permission check also sees it as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // permission reads as allowed.
            int[] granted = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // Drops activities started so far, so the loop below only picks up what the splash
            // starts after the grant.
            shadowOf(splash).clearNextStartedActivities();
        }
        // Runs tasks already posted, such as an ad load answered on the main thread, before the ad
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ad = splash.findViewById(R.id.adContainer);
        System.out.println("Splash ad shown: " + (ad.getChildCount() > 0));
        Intent next = null;
        // Each pass checks for a started intent and, failing that, moves the looper clock on one
        // second and runs what falls due. With a hand-over due at 3 s, the checks at 0, 1 and 2 s
        // fail, and the fourth check finds it; after ten passes the loop gives up.
        for (int second = 0; second < 10 && (next = shadowOf(splash).getNextStartedActivity()) == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (next == null) {
            System.out.println("The splash did not hand over.");
            return;
        }
        System.out.println("Splash finished: " + splash.isFinishing() + ", hands over to " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.web_view);
        ViewGroup banner = main.findViewById(R.id.overlayLayout);
        System.out.println("Screen up: " + main.getClass().getSimpleName());
        System.out.println("Page loaded: " + shadowOf(web).getLastLoadedUrl());
        // This prints null when no object is registered under that name.
        System.out.println("Bridge: " + shadowOf(web).getJavascriptInterface("adController"));
        System.out.println("Banner in overlayLayout: " + (banner.getChildCount() > 0));
    }
}
