/*
 * Carries a non-null rule string as a navigation argument and writes it into a Bundle under the
 * "rule" key. It rebuilds the rule from a Bundle or a SavedStateHandle. Both readers use an empty
 * string when the key is missing. They throw IllegalArgumentException when the key is present with
 * a null value, so rule is never null.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CouponShareRuleFragmentArgs(
    val rule: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The rule is written even when it is the empty default, so fromBundle on the result
        // always takes the key-present branch.
        result.putString("rule", this.rule)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponShareRuleFragmentArgs {
            bundle.classLoader = CouponShareRuleFragmentArgs::class.java.classLoader
            val __rule : String
            if (bundle.containsKey("rule")) {
                // getString also returns null when the stored value is not a String, so that case
                // throws here too.
                __rule = bundle.getString("rule") ?: throw IllegalArgumentException("Argument \"rule\" is marked as non-null but was passed a null value.")
            } else {
                __rule = ""
            }
            return CouponShareRuleFragmentArgs(__rule)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            CouponShareRuleFragmentArgs {
            // This is declared nullable because the handle's getter can return null; the check
            // below rules that out before the constructor call.
            val __rule : String?
            if (savedStateHandle.contains("rule")) {
                __rule = savedStateHandle["rule"]
                if (__rule == null) {
                    throw IllegalArgumentException(
                        "Argument \"rule\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                __rule = ""
            }
            return CouponShareRuleFragmentArgs(__rule)
        }
    }
}
