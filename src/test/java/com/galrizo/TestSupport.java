package com.galrizo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in services, waiting for other threads, and the user's taps.
 */
public class TestSupport {

    public static void startStandIns() throws Exception {
        StandInServers.start();
    }

    /**
     * Runs the main looper until the condition holds, failing after five seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Registers with the test number, as a new user would, and opens the main screen it starts.
     */
    public static MainActivity registeredMain() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone, "13000000000");
        click(register, R.id.submit_btn);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
    }

    /**
     * The view of the activity's fragment of that type.
     */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = fragment(activity.getSupportFragmentManager().getFragments(), type);
        assertTrue(type + " not shown", fragment != null);
        return fragment.getView();
    }

    /**
     * The fragment of that type among these fragments or the fragments they hold, or null.
     */
    public static Fragment fragment(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            Fragment found = type.isInstance(fragment) ? fragment
                    : fragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes a real PNG (the app's head drawable) to the stream, as a camera or album would.
     */
    public static void writeImage(OutputStream out) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.head)) {
            out.write(in.readAllBytes());
        }
        out.close();
    }

    /**
     * Mounts the external storage the camera writes to. Each test has storage in a new folder, but
     * FileProvider keeps the first folder it saw in a static cache, so that cache is emptied.
     */
    public static void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Answers the camera request the activity made: the photo goes to the FileProvider Uri it gave.
     */
    public static void shootPhoto(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()));
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue("com.galrizo.fileprovider".equals(output.getAuthority()));
        writeImage(activity.getContentResolver().openOutputStream(output));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    /**
     * Answers the album request the activity made with a picture from the "album".
     */
    public static void pickFromAlbum(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(request.getAction()));
        File picture = new File(activity.getCacheDir(), "album.png");
        writeImage(new FileOutputStream(picture));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * The activity has just asked for the camera. A refusal shows a toast; the activity asks again
     * while the system would show the prompt, and not once the user has said never ask again.
     */
    public static void assertAsksAgainOnlyWhileItMay(Activity activity) {
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        answer(activity, asked, refused);
        assertEquals("该功能需要授权方可使用", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(activity, asked, refused);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Answers a permission request as the system does: the request is over before the activity
     * hears the answer.
     */
    private static void answer(Activity activity, PermissionsRequest asked, int[] results) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }
}
