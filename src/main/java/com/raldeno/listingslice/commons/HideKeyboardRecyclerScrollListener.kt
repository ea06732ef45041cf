/*
 * Hides the soft keyboard as soon as the user starts dragging a RecyclerView. It takes the
 * activity from a supplied lambda, clears that activity's focused view, and asks
 * InputMethodManager to hide input from the view's window.
 */
package com.raldeno.listingslice.commons

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The lambda is invoked on each qualifying scroll-state change, so a null activity just skips the
 * work.
 */
class HideKeyboardRecyclerScrollListener(
    private val activityBlock: () -> Activity?
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the start of a drag reacts; settling and idle states leave focus untouched.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            getActivity()?.run {
                currentFocus?.also { view ->
                    view.clearFocus()
                    (getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }

    private fun getActivity(): Activity? = activityBlock()
}
