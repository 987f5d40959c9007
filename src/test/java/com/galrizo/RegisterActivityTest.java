/*
 * Robolectric tests for the registration screen. They cover the test-number shortcut, a full
 * profile built through the album and the pickers, the camera head photo (including an empty
 * result and a recreated activity), the missing-head refusal, phone validation with the code
 * countdown, and the permission re-ask. A last test checks that verification-code callbacks made
 * off the main thread return without waiting on it. setUp grants permissions and builds a fresh
 * activity for each test. Success is judged by the saved LitePal User, the "first" preferences,
 * and the activity finishing after it starts MainActivity.
 */
package com.galrizo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.RegisterActivity;
import com.galrizo.bean.User;
import com.galrizo.utils.VerificationCodeUtils;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.galrizo.TestSupport.click;
import static com.galrizo.TestSupport.text;
import static com.galrizo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest {
    /**
     * This holds the activity built in setUp. headPhotoCameraResults replaces it with the
     * controller's instance, and then with the recreated one.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Consumes the next started intent, so it can be called only once per started activity.
     */
    private void assertOpensMain() {
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The option is the id of a view in the head-image dialog: tv_take_pic picks from the album
     * and tv_take_photo uses the camera.
     */
    private void chooseHead(int option) {
        click(activity, R.id.head_img);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void testNumberSavesTestProfile() {
        // With only the test number filled in, submit still saves a complete profile: a fixed nick
        // and hometown and a non-empty head image. It also writes isfirst as false.
        type(activity, R.id.phone, "13000000000");
        click(activity, R.id.submit_btn);
        User user = LitePal.findAll(User.class).get(0);
        assertEquals("测试", user.getNick());
        assertEquals("四川成都", user.getHometown());
        assertTrue(user.getHeadimg().length > 0);
        // The default passed here is true, so reading false proves that the value was written.
        assertFalse(activity.getSharedPreferences("first", 0).getBoolean("isfirst", true));
        assertOpensMain();
    }

    @Test
    public void profileWithAlbumImageAndPickersSavesUser() throws Exception {
        chooseHead(R.id.tv_take_pic);
        TestSupport.pickFromAlbum(activity);
        type(activity, R.id.nick_edt, "小明");
        // The option views map to stored numbers by their suffix: affective_state_3 gives 3 and
        // sex_orientation_2 gives 2.
        click(activity, R.id.affective_state_3_tv);
        click(activity, R.id.sex_orientation_2_tv);
        click(activity, R.id.birthday_tv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 4 is stored as 05, zero-padded and joined with dashes, unlike the publish
        // editor's slash format.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.hometown_tv);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Dialog.cancel sends its cancel message through the main looper, so the idle is needed
        // before the "取消选择" toast can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.hometown_tv);
        // Clicking item 4 of the list dialog is expected to store the hometown checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        type(activity, R.id.signature_edt, "你好");
        click(activity, R.id.submit_btn);

        List<User> users = LitePal.findAll(User.class);
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals("小明", user.getNick());
        assertEquals(3, user.getAffective());
        assertEquals(2, user.getSex_orientation());
        assertEquals("1995-05-20", user.getBirthday());
        assertEquals("四川成都", user.getHometown());
        assertEquals("你好", user.getSignature());
        assertTrue(user.getHeadimg().length > 0);
        assertOpensMain();
    }

    @Test
    public void cameraPhotoBecomesHeadImage() throws Exception {
        TestSupport.mountStorage();
        chooseHead(R.id.tv_take_photo);
        TestSupport.shootPhoto(activity);
        click(activity, R.id.submit_btn);
        assertTrue(LitePal.findAll(User.class).get(0).getHeadimg().length > 0);
        assertOpensMain();
    }

    @Test
    public void noHeadImageIsRefused() {
        // Only a nick is given, with no head image.
        type(activity, R.id.nick_edt, "小明");
        click(activity, R.id.submit_btn);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.findAll(User.class).isEmpty());
        // A refused submit leaves no User row and keeps the form open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badPhoneGetsNoCode() {
        // This eleven-digit number fails the screen's phone check, so no countdown starts and the
        // button stays clickable.
        type(activity, R.id.phone, "12345678901");
        click(activity, R.id.getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.getCode).isClickable());
    }

    @Test
    public void goodPhoneCountsDownAndGetsCode() throws Exception {
        // The servers are started so that the code request gets an answer and the "sent" toast can
        // arrive.
        TestSupport.startStandIns();
        type(activity, R.id.phone, "13800138000");
        click(activity, R.id.getCode);
        TextView getCode = activity.findViewById(R.id.getCode);
        assertFalse(getCode.isClickable());
        // The countdown starts at once, on the tap: the button is disabled and shows 60s before
        // any answer comes back.
        assertEquals("60s", getCode.getText().toString());
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric's paused looper advances its clock by 61 seconds, which is past the
        // 60-second countdown. The button's label is then reset and it can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(activity.getWindow().getDecorView(), R.id.getCode));
        assertTrue(getCode.isClickable());
    }

    @Test
    public void headPhotoCameraResults() throws Exception {
        // Storage must be mounted before take-photo so the FileProvider Uri can be created and
        // written.
        TestSupport.mountStorage();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        chooseHead(R.id.tv_take_photo);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera app came back without writing a photo.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        click(activity, R.id.submit_btn);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        chooseHead(R.id.tv_take_photo);
        request = shadowOf(activity).getNextStartedActivityForResult();
        TestSupport.writeImage(activity.getContentResolver().openOutputStream(
                (Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The system recreated the form while the camera was in front.
        activity = controller.recreate().get();
        // As in the editor test, the result goes to the recreated instance by request code. The
        // saved head image then shows that the written photo was found.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        click(activity, R.id.submit_btn);
        assertTrue(LitePal.findAll(User.class).get(0).getHeadimg().length > 0);
        assertOpensMain();
    }

    @Test
    public void headPhotoAsksAgainOnlyWhileItMay() {
        // The camera is denied so that take-photo leads to a permission request. The helper then
        // answers that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        chooseHead(R.id.tv_take_photo);
        TestSupport.assertAsksAgainOnlyWhileItMay(activity);
    }

    @Test
    public void codeServiceAnswersReturnAtOnce() throws Exception {
        // onSuccess is called from a new thread for code 0 and for code 1008. The main looper is
        // not idled during the five-second join, so the thread ends only if onSuccess does not
        // wait for the main thread. Once the looper is idled, code 0 shows the "sent" toast and
        // the other code shows the message that was passed in.
        for (int code : new int[]{0, 1008}) {
            Thread callback = new Thread(() -> activity.onSuccess(null, code, "手机号格式不正确", VerificationCodeUtils.TYPE_GET));
            callback.start();
            callback.join(5000);
            assertFalse(callback.isAlive());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code == 0 ? "验证码已发送" : "手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }
    }
}
