package com.valvanor.tuner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Swiping starts disabled, so pages change only from code until setSwipePagingEnabled(true) is
 * called.
 */
class LockableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    // Flag to enable / disable swipe gesture
    private var isSwipePagingEnabled = false

    /**
     * Captures the touch event to decide what to do with it
     * */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // do not consume if swiping is disabled
        return if (isSwipePagingEnabled) {
            super.onTouchEvent(event)
        } else {
            // Returning false leaves the touch unconsumed, so it goes back to the parent.
            false
        }
    }

    /**
     * Intercepts the touch events that are passed to child views
     * */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // do not intercept if swiping is disabled
        return if (isSwipePagingEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Not intercepting lets child pages handle their own touches, such as scrolling or
            // taps.
            false
        }
    }

    /**
     * Sets the swipe paging to enabled or disabled
     * */
    fun setSwipePagingEnabled(isEnabled: Boolean) {
        isSwipePagingEnabled = isEnabled
    }
}
