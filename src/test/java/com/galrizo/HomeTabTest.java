/*
 * Robolectric tests of the home tab's card stack on a main screen with a registered user. A card's
 * like button leads to its question screen. Its unlike button and swipes bring the next card to
 * the top. The stack is topped up after ten cards, and report shows a toast. The touch helper
 * sends a four-event drag at a chosen speed.
 */
package com.galrizo;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrizo.activity.MainActivity;
import com.galrizo.activity.QuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galrizo.TestSupport.click;
import static com.galrizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private MainActivity activity;
    private ViewGroup cards;

    @Before
    public void setUp() {
        // Every test starts from a fresh main screen whose user is already registered.
        activity = TestSupport.registeredMain();
        cards = activity.findViewById(R.id.cards);
    }

    /**
     * The stack draws its top card last, so the top card is the last child.
     */
    private View top() {
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    /**
     * Sends a down event, two moves reaching half and then all of dx, and an up event. millis sets
     * the speed: dx/5 over 1000 ms is a slow drag, while the same distance over 20 ms is a fling.
     */
    private void drag(float dx, long millis) {
        long start = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f;
        float y = cards.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start + millis / 2, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        // While the card is still held it must be tilted, but by no more than 8 degrees.
        assertTrue(Math.abs(top().getRotation()) > 0 && Math.abs(top().getRotation()) <= 8);
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void likeOpensTheQuestions() {
        assertEquals("泵面仔", text(top(), R.id.item_name));
        top().findViewById(R.id.iv_like).performClick();
        // The like click only records the intent it starts. The question screen is then built from
        // that same intent so its contents can be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("泵面仔的题目", text(screen, R.id.tv_title));
        assertEquals("第1题：1、爱与喜欢有什么区别", text(screen, R.id.q1));
        assertEquals("第3题：3、你理想中的生活是什么样的", text(screen, R.id.q3));
        assertTrue(text(screen, R.id.love_letter_tv).length() > 0);
        click(detail, R.id.btn_submit);
        assertEquals("提交成功，待出题人查看匹配哦", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unlikeShowsTheNextCard() {
        top().findViewById(R.id.iv_unlike).performClick();
        assertEquals("陈小雨", text(top(), R.id.item_name));
    }

    @Test
    public void swipeFarDismissesAndShortDragReturns() {
        // A slow drag of a fifth of the width is too short to dismiss, so the same card comes back
        // to translationX 0.
        drag(-cards.getWidth() / 5f, 1000);
        assertEquals("泵面仔", text(top(), R.id.item_name));
        assertEquals(0f, top().getTranslationX(), 0f);
        // Half the width is far enough to dismiss the card.
        drag(cards.getWidth() / 2f, 1000);
        assertEquals("陈小雨", text(top(), R.id.item_name));
        // The same short distance covered in 20 ms counts as a fast dismiss, so that card leaves
        // too.
        drag(-cards.getWidth() / 5f, 20);
        assertEquals("唯我独尊", text(top(), R.id.item_name));
    }

    @Test
    public void stackIsToppedUp() {
        // After ten unlikes the stack holds 小伊伊 with three cards in view.
        for (int i = 0; i < 10; i++) {
            top().findViewById(R.id.iv_unlike).performClick();
        }
        assertEquals("小伊伊", text(top(), R.id.item_name));
        assertEquals(3, cards.getChildCount());
        // Two more unlikes go past the rest of the first batch and into the cards added by the
        // top-up.
        top().findViewById(R.id.iv_unlike).performClick();
        top().findViewById(R.id.iv_unlike).performClick();
        // The top-up brings new cards, not the ones already passed.
        assertEquals("aa", text(top(), R.id.item_name));
    }

    @Test
    public void reportShowsToast() {
        top().findViewById(R.id.jubao).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
