package com.raldeno.checkoutslice

import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.checkoutslice.viewmodels.BankCardViewModel
import com.raldeno.checkoutslice.viewmodels.CheckoutViewModel
import com.raldeno.checkoutslice.viewmodels.DeliveryBundlesViewModel
import com.raldeno.checkoutslice.viewmodels.OrderConfirmationViewModel
import com.raldeno.checkoutslice.viewmodels.PaymentMethodsViewModel
import com.raldeno.checkoutslice.viewmodels.PromoCodeViewModel
import com.raldeno.checkoutslice.viewmodels.ShippingOptionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin wiring for checkout. The two repositories are single: they hold the checkout order and its
 * payment state that every checkout page and view model works on. The shipping options model is
 * single too, so the options that the checkout page preloads are the ones its sheet shows.
 */
val checkoutSliceModule = module {
    single { CheckoutRepository() }
    single { PaymentRepository(cachedContentRepo = get()) }
    factory { SpendLevelRepository() }

    single { ShippingOptionsViewModel(get()) }
    viewModel { CheckoutViewModel(get(), get(), get(), get(), get()) }
    viewModel { DeliveryBundlesViewModel(get()) }
    viewModel { PromoCodeViewModel(get(), get(), get()) }
    viewModel { PaymentMethodsViewModel(get()) }
    viewModel { BankCardViewModel(get(), get()) }
    viewModel { OrderConfirmationViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
