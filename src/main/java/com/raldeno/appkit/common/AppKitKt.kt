package com.raldeno.appkit.common

import android.content.SharedPreferences
import android.os.Build
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.IsoDateAdapter
import com.raldeno.appkit.moshi.LocalTimeAdapter
import com.raldeno.appkit.moshi.NotNullBoolAdapter
import com.raldeno.appkit.moshi.NotNullDoubleAdapter
import com.raldeno.appkit.moshi.NotNullIntAdapter
import com.raldeno.appkit.moshi.NullableBoolAdapter
import com.raldeno.appkit.moshi.NullableDoubleAdapter
import com.raldeno.appkit.moshi.NullableIntAdapter
import com.raldeno.appkit.moshi.SingleOrListAdapterFactory
import com.squareup.moshi.Moshi

/**
 * Shared preferences used for persisting attributes.
 */
var keyStoreSharedPref: SharedPreferences? = null

/**
 * The shared [Moshi] instance with the app kit adapters registered.
 */
val moshi: Moshi = Moshi.Builder()
    .add(NotNullBoolAdapter())
    .add(NullableBoolAdapter())
    .add(NotNullIntAdapter())
    .add(NullableIntAdapter())
    .add(NotNullDoubleAdapter())
    .add(NullableDoubleAdapter())
    .add(IsoDateAdapter())
    .add(LocalTimeAdapter())
    .add(SingleOrListAdapterFactory)
    // Last, so an adapter that a derived instance adds for such an enum (appservice's GenderType and
    // PriceType adapters) is found first.
    .addLast(FallbackNullEnum.adapterFactory)
    .build()

/**
 * The app configuration service.
 */
val appConfig: AppConfigurable
    get() = AppKit.appConfig

/** Returns true when the running on the unit test environment. */
fun isUnitTest() = Build.DEVICE == "robolectric" && Build.PRODUCT == "robolectric"
