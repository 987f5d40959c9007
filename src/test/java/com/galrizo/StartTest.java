/*
 * Robolectric tests of how the app starts. The first launch, with no stored preferences, is saved
 * as a screenshot; the second test sets the registered flag first.
 */
package com.galrizo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.RegisterActivity;
import com.galrizo.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android makes it: the manifest's Application, then its LAUNCHER activity. The
 * README's start command runs this class; it saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The activity class is found the way the system finds it, by resolving the LAUNCHER intent
     * for the package. The activity is then built with that same intent, so the test follows
     * whatever the manifest declares.
     */
    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galrizo");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    @Test
    public void launcherOpensRegistration() throws Exception {
        TestSupport.startStandIns();
        Activity activity = launch();
        // With no preferences stored, the launcher activity is RegisterActivity, and it stays
        // open.
        assertTrue(activity instanceof RegisterActivity);
        assertTrue(!activity.isFinishing());
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }

    @Test
    public void registeredUserLandsOnMain() throws Exception {
        // With isfirst stored as false, the launcher activity must finish at once and start
        // MainActivity.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "first").put("isfirst", false);
        Activity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
