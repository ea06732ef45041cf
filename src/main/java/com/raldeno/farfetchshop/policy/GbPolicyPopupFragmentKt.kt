/*
 * This is the key the popup uses to register its landing page and the view model uses to remove
 * it.
 */
@file:JvmName("GbPolicyPopupFragmentKt")

package com.raldeno.farfetchshop.policy

const val GB_POLICY_POPUP = "gb_policy_popup"
