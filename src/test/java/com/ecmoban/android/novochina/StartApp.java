/*
 * Two JUnit entry points that run app screens under Robolectric with native graphics and report
 * what they show. shop points the app at a server started by StandInServer, sets a fixed device
 * location, builds the home screen and lets it settle before show prints its texts and saves a
 * PNG. library grants the runtime permissions and overlay access the loading screen checks, starts
 * it with a token and open id, saves its picture and prints the page it started next with that
 * page's data and params extras. Both share show.
 */
package com.ecmoban.android.novochina;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixdalio.library.LoadingActivity;
import com.telnotix.consts.AppConfig;
import com.telnotix.hamster.activity.TelnoTixHomeActivity;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import standin.StandInServer;

/**
 * The start command (README "Start"): runs a screen under Robolectric against the stand-in server,
 * prints the texts on screen and writes a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void shop() throws Exception {
        StandInServer server = StandInServer.start();
        // Assigned before the home screen is built, so any request it makes while starting goes to
        // this server.
        AppConfig.serverUrl = server.shopUrl();
        // Latitude, longitude, two city names and a street address that the location manager
        // reports as the device's position.
        TencentLocationManager.deviceLocation =
                new TencentLocationManager.Fix(31.23, 121.47, "上海市", "上海市", "浦东新区世纪大道1号");
        Activity home = Robolectric.buildActivity(TelnoTixHomeActivity.class).setup().get();
        settle();
        show(home, "target/start-shop.png");
        server.stop();
    }

    @Test
    public void library() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // With every permission granted and overlays allowed, the loading screen opens its page
        // during setup instead of asking first.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("token", "start-token").putExtra("openId", "start-open-id");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
        show(loading, "target/start-library.png");
        Intent page = Shadows.shadowOf(loading).getNextStartedActivity();
        System.out.println("Opened: " + page.getComponent().getShortClassName() + " " + page.getStringExtra("data")
                + " params " + page.getStringExtra("params"));
    }

    /** Lets the answers and images arrive. */
    private static void settle() throws InterruptedException {
        // 100 rounds of 10 ms looper time plus 20 ms of real sleep give background answers at
        // least two seconds to arrive and post back.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on screen: " + Waits.texts(decor));
        // The decor must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
