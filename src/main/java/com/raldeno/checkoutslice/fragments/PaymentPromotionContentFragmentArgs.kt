/*
 * Holds six optional navigation arguments for the promotion content screen and moves them to and
 * from an Android Bundle or a SavedStateHandle, keyed by the property names. toBundle writes every
 * field, nulls included, so fromBundle on its output gives back an equal instance. Both readers
 * fall back to the constructor defaults when a key is absent: null for each string, and true for
 * isHtml. isHtml is the only non-nullable value, and fromSavedStateHandle rejects a stored null
 * for it rather than defaulting.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The defaults let a caller set only some fields; PaymentPromotionFragment passes just title and
 * content, which leaves isHtml true and the three content descriptions null.
 */
@StabilityInferred(parameters = 0)
data class PaymentPromotionContentFragmentArgs(
    val title: String? = null,
    val content: String? = null,
    val isHtml: Boolean = true,
    val titleContentDesc: String? = null,
    val contentContentDesc: String? = null,
    val closeContentDesc: String? = null,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null strings are still written under their keys, so containsKey is true for them
        // afterwards and fromBundle reads back null through getString rather than through its
        // default branch; the result is the same.
        result.putString("title", this.title)
        result.putString("content", this.content)
        // Stored as a primitive boolean, which is the type fromBundle reads back with getBoolean.
        result.putBoolean("isHtml", this.isHtml)
        result.putString("titleContentDesc", this.titleContentDesc)
        result.putString("contentContentDesc", this.contentContentDesc)
        result.putString("closeContentDesc", this.closeContentDesc)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): PaymentPromotionContentFragmentArgs {
            // Sets the loader the bundle uses to unparcel its contents, before any key is read.
            bundle.classLoader = PaymentPromotionContentFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __content : String?
            if (bundle.containsKey("content")) {
                __content = bundle.getString("content")
            } else {
                __content = null
            }
            val __isHtml : Boolean
            // getBoolean returns false for a present key whose value is not a boolean, so only a
            // missing key yields true; for example, a bundle from toBundle with isHtml = false
            // reads back false.
            if (bundle.containsKey("isHtml")) {
                __isHtml = bundle.getBoolean("isHtml")
            } else {
                __isHtml = true
            }
            val __titleContentDesc : String?
            if (bundle.containsKey("titleContentDesc")) {
                __titleContentDesc = bundle.getString("titleContentDesc")
            } else {
                __titleContentDesc = null
            }
            val __contentContentDesc : String?
            if (bundle.containsKey("contentContentDesc")) {
                __contentContentDesc = bundle.getString("contentContentDesc")
            } else {
                __contentContentDesc = null
            }
            val __closeContentDesc : String?
            if (bundle.containsKey("closeContentDesc")) {
                __closeContentDesc = bundle.getString("closeContentDesc")
            } else {
                __closeContentDesc = null
            }
            // Positional arguments follow the constructor's declared order, so reordering the
            // properties must be matched here and in fromSavedStateHandle.
            return PaymentPromotionContentFragmentArgs(__title, __content, __isHtml,
                        __titleContentDesc, __contentContentDesc, __closeContentDesc)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentPromotionContentFragmentArgs {
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle.get("title")
            } else {
                __title = null
            }
            val __content : String?
            if (savedStateHandle.contains("content")) {
                __content = savedStateHandle.get("content")
            } else {
                __content = null
            }
            val __isHtml : Boolean?
            if (savedStateHandle.contains("isHtml")) {
                __isHtml = savedStateHandle.get("isHtml")
                // A key that is present but holds null throws IllegalArgumentException instead of
                // taking the default, while an absent key still gives true.
                if (__isHtml == null) {
                    throw IllegalArgumentException("Argument \"isHtml\" of type boolean does not support null values")
                }
            } else {
                __isHtml = true
            }
            val __titleContentDesc : String?
            if (savedStateHandle.contains("titleContentDesc")) {
                __titleContentDesc = savedStateHandle.get("titleContentDesc")
            } else {
                __titleContentDesc = null
            }
            val __contentContentDesc : String?
            if (savedStateHandle.contains("contentContentDesc")) {
                __contentContentDesc = savedStateHandle.get("contentContentDesc")
            } else {
                __contentContentDesc = null
            }
            val __closeContentDesc : String?
            if (savedStateHandle.contains("closeContentDesc")) {
                __closeContentDesc = savedStateHandle.get("closeContentDesc")
            } else {
                __closeContentDesc = null
            }
            return PaymentPromotionContentFragmentArgs(__title,
                        __content, __isHtml, __titleContentDesc, __contentContentDesc,
                        __closeContentDesc)
        }
    }
}
