/*
 * Feeds a StackCardsView from an in-memory list of BaseCardItem. The position the view asks about
 * is an index into that list, and each answer is read straight from that item. Batches of items
 * are added at the end with appendItems and single items are dropped with remove. Every change
 * redraws the whole stack.
 */
package com.galrizo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.lib.widget.StackCardsView;
import com.galrizo.bean.BaseCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the home tab's stack, first on top; each card's view and swipe settings come from
 * its BaseCardItem.
 */
public class CardAdapter extends StackCardsView.Adapter {
    private final List<BaseCardItem> mItems = new ArrayList<>();

    /**
     * The context is not kept; cards inflate their views from the parent they are given.
     */
    public CardAdapter(Context context) {
    }

    public void appendItems(List<? extends BaseCardItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so a position outside 0..size-1 throws IndexOutOfBoundsException. The
     * items after it shift down by one.
     */
    public void remove(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item inflates its own view or reuses convertView.
        return mItems.get(position).getView(convertView, parent);
    }

    @Override
    public int getSwipeDirection(int position) {
        return mItems.get(position).swipeDir;
    }

    @Override
    public int getDismissDirection(int position) {
        return mItems.get(position).dismissDir;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return mItems.get(position).fastDismissAllowed;
    }

    @Override
    public int getMaxRotation(int position) {
        return mItems.get(position).maxRotation;
    }
}
