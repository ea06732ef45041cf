/*
 * Exposes the checkout slice's Koin modules and maps checkout fragments to readable names, with
 * the ModuleSlice default for any other fragment. Initializing the companion registers
 * CheckoutViewModel's companion for checkout events on the event bus.
 */
package com.raldeno.checkoutslice

import androidx.fragment.app.Fragment
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.checkoutslice.fragments.CheckoutFragment
import com.raldeno.checkoutslice.fragments.CouponRulesDescFragment
import com.raldeno.checkoutslice.fragments.PaymentMethodsFragment
import com.raldeno.checkoutslice.fragments.PromoCodeFragment
import com.raldeno.checkoutslice.viewmodels.CheckoutViewModel
import com.raldeno.pandakit.events.CheckoutEvent
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module

class CheckoutSlice {
    companion object : ModuleSlice {
        override val koinModules: Set<Module> = setOf(checkoutSliceModule)
        override fun findFragmentCommonName(fragment: Fragment): String? {
            return when(fragment) {
                is CheckoutFragment -> "proceed to checkout"
                is PromoCodeFragment -> "promo code"
                is PaymentMethodsFragment -> "payment"
                is CouponRulesDescFragment -> "background"
                else -> super.findFragmentCommonName(fragment)
            }
        }
        /**
         * Runs once, when the companion is first initialized, so the registration is not repeated.
         */
        init {
            EventBus.register(CheckoutEvent::class, CheckoutViewModel.Companion)
        }
    }
}
