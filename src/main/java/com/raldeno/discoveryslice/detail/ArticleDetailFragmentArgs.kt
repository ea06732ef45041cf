/*
 * Carries the navigation arguments for the article detail screen: a required `code` and an
 * optional `params` string. `toBundle` writes both under the keys "code" and "params".
 * `fromBundle` and `fromSavedStateHandle` read the same keys back. Both readers throw
 * `IllegalArgumentException` when `code` is absent or null, and they fall back to null for a
 * missing `params`.
 */
package com.raldeno.discoveryslice.detail

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@Suppress("UNCHECKED_CAST", "DEPRECATION")
@StabilityInferred(parameters = 0)
data class ArticleDetailFragmentArgs(
    val code: String,
    val params: String? = null,
) : NavArgs {
    /**
     * Both keys are always written, so a null `params` becomes an explicit null entry, which
     * `fromBundle` then reads back as null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        result.putString("params", this.params)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleDetailFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = ArticleDetailFragmentArgs::class.java.classLoader
            val code : String?
            if (bundle.containsKey("code")) {
                code = bundle.getString("code")
                if (code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            val params : String? = if(bundle.containsKey("params")) {
                bundle.getString("params")
            } else {
                null
            }
            return ArticleDetailFragmentArgs(code, params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleDetailFragmentArgs {
            val code : String?
            if (savedStateHandle.contains("code")) {
                code = savedStateHandle["code"]
                if (code == null) {
                    throw IllegalArgumentException(
                        "Argument \"code\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }

            val params : String? = if (savedStateHandle.contains("params")) {
                savedStateHandle["params"]
            } else {
                null
            }
            return ArticleDetailFragmentArgs(code, params)
        }
    }
}
