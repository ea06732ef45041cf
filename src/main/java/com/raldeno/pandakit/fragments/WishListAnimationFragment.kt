/*
 * Base class for fragments that play a wish-list Lottie animation when a view model shared with
 * the activity sends an event. The animation composition loads asynchronously in onCreate and is
 * attached to the drawable when it is ready. The observer is registered again on each view
 * creation and starts playback only on true events.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.R
import com.raldeno.pandakit.viewmodel.WishListAnimationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class WishListAnimationFragment<T : ViewBinding> : BaseFragment<T>() {
    /**
     * Scoped to the activity, so every fragment built on this class receives the same animation
     * events.
     */
    val wishListAnimationViewModel: WishListAnimationViewModel by sharedViewModel()

    val wishListDrawable by lazy {
        LottieDrawable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading is asynchronous, and the composition is attached only when the listener fires.
        LottieCompositionFactory.fromRawRes(context, R.raw.wish_list).addListener {
            wishListDrawable.setComposition(it)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so observation stops with the view; false events are
        // ignored.
        wishListAnimationViewModel.getAnimationEventLiveData().observe(viewLifecycleOwner, EventObserver {
            if (it) {
                wishListDrawable.playAnimation()
            }
        })
    }
}
