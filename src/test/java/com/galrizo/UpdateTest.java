/*
 * Robolectric tests of the version check. MainActivity and RegisterActivity open UpdateActivity
 * when the installed versionName is lower than the server's, and open nothing when the two match.
 * setUp starts the servers and saves one User with an empty head image so screens that read a user
 * find one. The version is changed in Robolectric's package info before an activity is built, and
 * the started activity is looked for at the application level.
 */
package com.galrizo;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.RegisterActivity;
import com.galrizo.bean.User;
import com.galrizo.update.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galrizo.TestSupport.click;
import static com.galrizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in update server holds version 1.0 of the app, the version the manifest gives.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        User user = new User();
        user.setHeadimg(new byte[0]);
        user.save();
    }

    private void appVersion(String version) {
        // This changes the versionName the app reads back from the package manager. It must be
        // called before an activity is built, because the check runs when that activity starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    private Intent updateOpened() throws Exception {
        // The check finishes off the main thread, so the test polls with peek, which leaves the
        // intent in place, and only then consumes it.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mainOpensUpdateForAnOlderVersion() throws Exception {
        appVersion("0.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        // UpdateActivity is built from the started intent, so the title and the other extras it
        // shows come from that intent.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, updateOpened()).setup().get();
        View screen = update.getWindow().getDecorView();
        assertEquals("友窝 新版本", text(screen, R.id.update_title));
        assertEquals("修复了一些问题，体验更流畅", text(screen, R.id.update_description));
        // The button background must be a ColorDrawable with exactly this ARGB value; any other
        // drawable type fails the cast.
        assertEquals(0xFFE91E63, ((ColorDrawable) screen.findViewById(R.id.update_btn).getBackground()).getColor());
        // The background image arrives after setup, so the test waits until the ImageView has a
        // drawable.
        TestSupport.waitFor(() -> ((ImageView) screen.findViewById(R.id.update_bg)).getDrawable() != null);
        click(update, R.id.update_btn);
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Tapping update opens the download address through an ACTION_VIEW intent.
        assertEquals("https://api.app-update.example/download/galrizo.apk", download.getDataString());
    }

    @Test
    public void registerOpensUpdateForAnOlderVersion() throws Exception {
        appVersion("0.9");
        Robolectric.buildActivity(RegisterActivity.class).setup();
        assertEquals("友窝 新版本", updateOpened().getStringExtra("title"));
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        // The app sends no event when nothing starts, so the test idles for a fixed two seconds
        // and then checks that no activity was started.
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
