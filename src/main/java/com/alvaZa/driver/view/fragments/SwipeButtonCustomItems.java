package com.alvaZa.driver.view.fragments;

/**
 * What a CustomSwipeButton does when the driver completes the swipe.
 */
public abstract class SwipeButtonCustomItems {

    public abstract void onSwipeConfirm();
}
