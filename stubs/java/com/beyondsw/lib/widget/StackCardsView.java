/*
 * Stand-in for the StackCardsView library (com.beyondsw.lib.widget), which no registry here serves:
 * the members the app calls. It shows the adapter's first cards stacked, the first on top. The top
 * card follows a drag, tilting up to its maxRotation; let go far enough in a direction it may be
 * dismissed in, or flung fast where that is allowed, it leaves the stack and the listeners hear
 * onCardDismiss. removeCover dismisses the top card the same way.
 */
package com.beyondsw.lib.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StackCardsView extends FrameLayout {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 1 << 1;
    public static final int SWIPE_UP = 1 << 2;
    public static final int SWIPE_DOWN = 1 << 3;
    private static final int VISIBLE_CARDS = 3;

    private Adapter mAdapter;
    private final List<OnCardSwipedListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }
    };
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;

    public interface OnCardSwipedListener {
        void onCardDismiss(int direction);

        void onCardScrolled(View view, float progress, int direction);
    }

    public abstract static class Adapter {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public abstract int getSwipeDirection(int position);

        public abstract int getDismissDirection(int position);

        public abstract boolean isFastDismissAllowed(int position);

        public abstract int getMaxRotation(int position);

        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }

    public StackCardsView(Context context) {
        super(context);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservable.unregisterObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.mObservable.registerObserver(mObserver);
        showCards();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        mListeners.add(listener);
    }

    public void removeCover(int direction) {
        if (getChildCount() > 0) {
            dismiss(direction);
        }
    }

    private void showCards() {
        removeAllViews();
        for (int i = Math.min(mAdapter.getCount(), VISIBLE_CARDS) - 1; i >= 0; i--) {
            addView(mAdapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss(int direction) {
        removeViewAt(getChildCount() - 1);
        for (OnCardSwipedListener listener : new ArrayList<>(mListeners)) {
            listener.onCardDismiss(direction);
        }
    }

    private static int direction(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        }
        return dy < 0 ? SWIPE_UP : SWIPE_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        View card = getChildAt(getChildCount() - 1);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        int dir = direction(dx, dy);
        float dismissDistance = getWidth() / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if ((mAdapter.getSwipeDirection(0) & dir) != 0) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(mAdapter.getMaxRotation(0) * Math.max(-1f, Math.min(1f, dx / getWidth())));
                    float progress = Math.min(1f, (float) Math.hypot(dx, dy) / dismissDistance);
                    for (OnCardSwipedListener listener : mListeners) {
                        listener.onCardScrolled(card, progress, dir);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                boolean far = Math.hypot(dx, dy) >= dismissDistance;
                boolean fast = mAdapter.isFastDismissAllowed(0) && direction(vx, vy) == dir
                        && Math.hypot(vx, vy) >= ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity() / 8f;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && (mAdapter.getDismissDirection(0) & dir) != 0 && (far || fast)) {
                    dismiss(dir);
                } else {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    card.setRotation(0);
                }
                break;
        }
        return true;
    }
}
