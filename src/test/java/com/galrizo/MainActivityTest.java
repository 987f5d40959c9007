/*
 * Robolectric tests of the main screen's four tabs, the personal page with a registered profile,
 * the my-questions screen and the runtime permission flow. Tab buttons and the pager must stay in
 * step, with the checked tab's text in star_color. The permission test checks that only
 * permissions not yet granted are requested and that each answer reaches the listener.
 */
package com.galrizo;

import android.Manifest;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.MyQuestionActivity;
import com.galrizo.fragment.HeartFragment;
import com.galrizo.fragment.PersonFragment;
import com.galrizo.listener.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galrizo.TestSupport.click;
import static com.galrizo.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Tab highlight is checked by the radio button's current text colour.
     */
    private static int color(MainActivity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsFollowButtonsAndPager() {
        MainActivity activity = TestSupport.registeredMain();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RadioGroup group = activity.findViewById(R.id.rg_group);
        int star = activity.getResources().getColor(R.color.star_color);
        int plain = activity.getResources().getColor(R.color.text_color);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(star, color(activity, R.id.rb_tab_begin));
        assertEquals(plain, color(activity, R.id.rb_tab_play));

        // Clicking a tab button moves the pager to page 1 and recolours the buttons.
        click(activity, R.id.rb_tab_heart);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(star, color(activity, R.id.rb_tab_heart));
        assertEquals(plain, color(activity, R.id.rb_tab_begin));
        assertEquals("友窝", text(TestSupport.page(activity, HeartFragment.class), R.id.tv_title));

        // Moving the pager checks the matching button, so the link works in both directions.
        pager.setCurrentItem(3);
        assertEquals(R.id.rb_tab_personal, group.getCheckedRadioButtonId());
        assertEquals(star, color(activity, R.id.rb_tab_personal));
        pager.setCurrentItem(2);
        assertEquals(R.id.rb_tab_play, group.getCheckedRadioButtonId());
    }

    @Test
    public void personalTabShowsRegisteredUser() {
        MainActivity activity = TestSupport.registeredMain();
        View personal = TestSupport.page(activity, PersonFragment.class);
        assertEquals("测试", text(personal, R.id.nick_tv));
        // The stored affective value of 2 turns only its option red; option 1 stays in another
        // colour.
        assertEquals(Color.RED, ((TextView) personal.findViewById(R.id.affective_state_2_tv)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) personal.findViewById(R.id.sex_orientation_1_tv)).getCurrentTextColor());
        assertTrue(Color.RED != ((TextView) personal.findViewById(R.id.affective_state_1_tv)).getCurrentTextColor());
        assertEquals("1993-08-08", text(personal, R.id.birthday_tv));
        assertEquals("四川成都", text(personal, R.id.hometown_tv));
        assertEquals("哈哈哈", text(personal, R.id.mSignature_tv));
        assertNotNull(((ImageView) personal.findViewById(R.id.head_img)).getDrawable());

        // The submit button on the personal page starts MyQuestionActivity.
        personal.findViewById(R.id.tv_submit).performClick();
        assertEquals(MyQuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQuestionFinishesAndGoesBack() {
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        assertEquals("我的问题", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.love_letter_tv).length() > 0);
        click(activity, R.id.btn_finish);
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A second screen is built because the first one is already finishing, so the back arrow
        // is tested on its own.
        MyQuestionActivity back = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        click(back, R.id.img_back);
        assertTrue(back.isFinishing());
    }

    @Test
    public void runtimePermissionsReachTheListener() {
        // CAMERA is granted in advance, so the first request needs no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MyQuestionActivity> controller = Robolectric.buildActivity(MyQuestionActivity.class).setup();
        MyQuestionActivity activity = controller.get();
        final List<String> calls = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                calls.add("denied " + deniedPermission);
            }
        };
        // With every permission already held, onGranted is called at once and nothing is
        // requested.
        activity.requestRunPermisssion(new String[]{Manifest.permission.CAMERA}, listener);
        assertEquals(Arrays.asList("granted"), calls);

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
        // Of the three permissions, only the two not yet held are passed to the system prompt, in
        // the order they were given.
        activity.requestRunPermisssion(asked, listener);
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS}, requested);
        // Answers are matched to the requested array by index. A -1 for READ_CONTACTS yields
        // onDenied with just that permission, and all zeros yields onGranted.
        activity.onRequestPermissionsResult(100, requested, new int[]{0, -1});
        activity.onRequestPermissionsResult(100, requested, new int[]{0, 0});
        assertEquals(Arrays.asList("granted", "denied [" + Manifest.permission.READ_CONTACTS + "]", "granted"), calls);
        // A screen recreated while the prompt was open gets the answer without a listener.
        controller.recreate().get().onRequestPermissionsResult(100, requested, new int[]{0, 0});
    }
}
