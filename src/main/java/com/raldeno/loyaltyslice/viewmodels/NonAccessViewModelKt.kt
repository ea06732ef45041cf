/*
 * Declares a single private string constant used as a tag.
 */
package com.raldeno.loyaltyslice.viewmodels

private const val ACCESS_REWARD_TIPS_TAG = "ACCESS_REWARD_TIPS_TAG"
