/*
 * Robolectric tests for the play tab of the main screen and for the publish editor it leads to.
 * Each test builds its activities with Robolectric and drives them with TestSupport's click and
 * type helpers, where click also idles the main looper. Results are read from toasts, started
 * intents, LitePal PublishBean rows and the drawn views. Tests that start from MainActivity first
 * register with the test number through TestSupport.registeredMain. Tests that tap take-photo call
 * TestSupport.mountStorage first, because the camera output goes to external storage through a
 * FileProvider.
 */
package com.galrizo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galrizo.activity.EditPublishActivity;
import com.galrizo.activity.MainActivity;
import com.galrizo.activity.PublishActivity;
import com.galrizo.activity.VerifyActivity;
import com.galrizo.bean.PublishBean;
import com.galrizo.fragment.PlayFragment;
import com.galrizo.fragment.PublishFragment;
import com.galrizo.fragment.SignUpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.galrizo.TestSupport.click;
import static com.galrizo.TestSupport.text;
import static com.galrizo.TestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTabTest {

    /**
     * Runs before every test, so each test starts with camera and storage permissions granted.
     * With the camera granted, a take-photo tap goes straight to a camera request that shootPhoto
     * can answer. editorAsksAgainOnlyWhileItMay denies the camera again after this has run.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Selects a category by its index in the spinner. The idle lets the selection listener, and
     * any refresh it posts, run before the caller asserts on the page.
     */
    private static void choose(int category, View signUp) {
        ((Spinner) signUp.findViewById(R.id.nice_spinner)).setSelection(category);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the header image by comparing its top-left pixel with the same pixel of the decoded
     * resource, so images that match at that pixel are not told apart. The header must hold a
     * BitmapDrawable, or the cast fails. The list check needs the laid-out RecyclerView rows to
     * match the expected contents exactly, in count and in order.
     */
    private static void assertEvents(View signUp, int image, String... contents) {
        int shown = ((BitmapDrawable) ((ImageView) signUp.findViewById(R.id.img_play)).getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(BitmapFactory.decodeResource(signUp.getResources(), image).getPixel(0, 0), shown);
        RecyclerView list = signUp.findViewById(R.id.recycleview);
        // getChildCount counts only attached rows, so only the rows laid out on screen are
        // compared.
        String[] listed = new String[list.getChildCount()];
        for (int i = 0; i < listed.length; i++) {
            listed[i] = text(list.getChildAt(i), R.id.play_content);
        }
        assertArrayEquals(contents, listed);
    }

    @Test
    public void signUpListsEventsByCategory() {
        // The sign-up page starts at category 0, showing the meet image and two events. Indexes 1
        // to 4 then give the movie, trip, room-escape and reading images with their events; for
        // example, index 2 lists the single event shown.
        MainActivity activity = TestSupport.registeredMain();
        click(activity, R.id.rb_tab_play);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // The tab order is fixed: the sign-up label comes first and the publish label second.
        assertEquals("报名", tabs.getTabAt(0).getText());
        assertEquals("发布", tabs.getTabAt(1).getText());
        View signUp = TestSupport.page(activity, SignUpFragment.class);
        assertEvents(signUp, R.drawable.meet, "包场温莎KTV", "带你玩转化妆&服装搭配");
        choose(1, signUp);
        assertEvents(signUp, R.drawable.movie, "好片每周一部", "法国电影《开战");
        choose(2, signUp);
        assertEvents(signUp, R.drawable.trip, "元旦上海周边户外");
        choose(3, signUp);
        assertEvents(signUp, R.drawable.room_escape, "密室逃脱【暗夜刺客】");
        choose(4, signUp);
        assertEvents(signUp, R.drawable.read, "火花书友会", "【图书馆+】");
    }

    @Test
    public void bothAddButtonsOpenTheEditor() {
        MainActivity activity = TestSupport.registeredMain();
        // The add button in PublishFragment must start EditPublishActivity.
        TestSupport.page(activity, PublishFragment.class).findViewById(R.id.add_play).performClick();
        assertEquals(EditPublishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // PublishActivity is built on its own rather than from MainActivity. Its add button must
        // start the editor and also finish PublishActivity itself.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        click(publish, R.id.add_play);
        assertEquals(EditPublishActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void editorRefusesMissingImageOrField() throws Exception {
        EditPublishActivity activity = Robolectric.buildActivity(EditPublishActivity.class).setup().get();
        // A submit with nothing filled in is refused first for the missing image ("请选择图片").
        click(activity, R.id.btn_publish_finish);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // Storage is mounted before the take-photo tap so that the camera's output Uri can be
        // written.
        TestSupport.mountStorage();
        click(activity, R.id.iv_publish_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        TestSupport.shootPhoto(activity);
        type(activity, R.id.edt_publish_title, "周末桌游");
        // With an image and a title but no date, time, place or number, the editor shows the
        // "请填写完整内容" toast and saves no PublishBean.
        click(activity, R.id.btn_publish_finish);
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.findAll(PublishBean.class).isEmpty());
    }

    @Test
    public void editorStoresThePublishAndOpensVerify() throws Exception {
        EditPublishActivity activity = Robolectric.buildActivity(EditPublishActivity.class).setup().get();
        click(activity, R.id.iv_publish_img);
        // tv_take_pic opens the album; pickFromAlbum asserts an ACTION_PICK request and answers it
        // with a picture file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_pic).performClick();
        TestSupport.pickFromAlbum(activity);
        type(activity, R.id.edt_publish_title, "周末桌游");
        click(activity, R.id.edt_publish_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the month argument 2 is stored as 3. The stored
        // string uses slashes and no zero padding.
        date.updateDate(2026, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.edt_publish_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 are stored as "9:5", with no zero padding on the minute.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(activity, R.id.edt_publish_place, "深圳南山");
        type(activity, R.id.edt_publish_num, "6");
        click(activity, R.id.btn_publish_finish);

        // The finish has not happened yet when the click's idle returns, so the test polls for up
        // to five seconds, idling the looper between checks.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals(VerifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<PublishBean> saved = LitePal.findAll(PublishBean.class);
        assertEquals(1, saved.size());
        PublishBean bean = saved.get(0);
        assertEquals("周末桌游", bean.getTitle());
        assertEquals("2026/3/7", bean.getDate());
        assertEquals("9:5", bean.getTime());
        assertEquals("深圳南山", bean.getAddress());
        assertEquals("6", bean.getNum());
        // Only a non-empty image byte array is required; its content is not compared.
        assertTrue(bean.getImg().length > 0);
    }

    @Test
    public void playTabComesBackWhole() {
        MainActivity activity = TestSupport.registeredMain();
        click(activity, R.id.rb_tab_play);
        // A pager detaches a page the user leaves and attaches it again on the way back.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment play = TestSupport.fragment(manager.getFragments(), PlayFragment.class);
        // commitNow runs each transaction at once, so the fragment's view is torn down and rebuilt
        // before the idle.
        manager.beginTransaction().detach(play).commitNow();
        manager.beginTransaction().attach(play).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt page, found under the viewpager, must again show the meet image and the
        // first category's two events. This means the reattached view gets its image and list
        // filled again.
        assertEvents(activity.findViewById(R.id.viewpager), R.drawable.meet, "包场温莎KTV", "带你玩转化妆&服装搭配");
    }

    @Test
    public void editorCameraResults() throws Exception {
        TestSupport.mountStorage();
        ActivityController<EditPublishActivity> controller = Robolectric.buildActivity(EditPublishActivity.class).setup();
        EditPublishActivity activity = controller.get();
        click(activity, R.id.iv_publish_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera app came back without writing a photo.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        click(activity, R.id.btn_publish_finish);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.iv_publish_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The photo is written to the Uri the editor put in EXTRA_OUTPUT, as a camera app would.
        TestSupport.writeImage(activity.getContentResolver().openOutputStream(
                (Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The system recreated the editor while the camera was in front.
        activity = controller.recreate().get();
        // callOnActivityResult delivers the result by its request code, because the new instance
        // has no record of the request. The toast moving on to "fill in everything" shows the
        // recreated editor accepted the photo.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        click(activity, R.id.btn_publish_finish);
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorAsksAgainOnlyWhileItMay() {
        // Denying the camera after setUp makes the take-photo tap ask for the permission instead
        // of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        EditPublishActivity activity = Robolectric.buildActivity(EditPublishActivity.class).setup().get();
        click(activity, R.id.iv_publish_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        TestSupport.assertAsksAgainOnlyWhileItMay(activity);
    }
}
