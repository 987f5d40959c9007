package com.galrizo.listener;

/**
 * Called by a card's unlike button; the home tab moves on to the next card.
 */
public interface ToDetailListener {
    void toDetail();
}
