/*
 * Holds the bank card screen's navigation arguments and rebuilds them from either a Bundle or a
 * SavedStateHandle. Both factories require isAddCard and throw IllegalArgumentException when it is
 * absent. Both ids fall back to null when their keys are missing. The two factories read the same
 * three key strings.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BankCardFragmentArgs(
    val isAddCard: Boolean,
    val paymentMethodId: String?,
    val paymentCardId: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): BankCardFragmentArgs {
            // Sets the class loader before any read, so the Bundle can unpack values using this
            // module's classes.
            bundle.classLoader = BankCardFragmentArgs::class.java.classLoader
            val __isAddCard: Boolean
            if (bundle.containsKey("isAddCard")) {
                // getBoolean is reached only after containsKey, so a stored false is kept and
                // never confused with a missing key.
                __isAddCard = bundle.getBoolean("isAddCard")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"isAddCard\" is missing and does not have" +
                            " an android:defaultValue"
                )
            }
            val __paymentMethodId: String?
            if (bundle.containsKey("paymentMethodId")) {
                // A present key holding null yields null, the same as an absent key.
                __paymentMethodId = bundle.getString("paymentMethodId")
            } else {
                __paymentMethodId = null
            }
            val __paymentCardId: String?
            if (bundle.containsKey("paymentCardId")) {
                __paymentCardId = bundle.getString("paymentCardId")
            } else {
                __paymentCardId = null
            }
            return BankCardFragmentArgs(__isAddCard, __paymentMethodId, __paymentCardId)
        }
        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BankCardFragmentArgs {
            val __isAddCard: Boolean?
            if (savedStateHandle.contains("isAddCard")) {
                // The handle stores untyped values, so a key that is present but holds null must
                // be rejected explicitly before it reaches the non-null Boolean parameter.
                __isAddCard = savedStateHandle["isAddCard"]
                if (__isAddCard == null) {
                    throw IllegalArgumentException(
                        "Argument \"isAddCard\" of type boolean does not support null" +
                                " values"
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"isAddCard\" is missing and does not have" +
                            " an android:defaultValue"
                )
            }
            val __paymentMethodId: String?
            if (savedStateHandle.contains("paymentMethodId")) {
                // Unlike isAddCard, a stored null is accepted here.
                __paymentMethodId = savedStateHandle["paymentMethodId"]
            } else {
                __paymentMethodId = null
            }
            val __paymentCardId: String?
            if (savedStateHandle.contains("paymentCardId")) {
                __paymentCardId = savedStateHandle["paymentCardId"]
            } else {
                __paymentCardId = null
            }
            return BankCardFragmentArgs(__isAddCard, __paymentMethodId, __paymentCardId)
        }
    }
}
