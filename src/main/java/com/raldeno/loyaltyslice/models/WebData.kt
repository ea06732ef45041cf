/*
 * Mutable pair of a web address and an optional page title.
 */
package com.raldeno.loyaltyslice.models

import android.net.Uri

data class WebData(
  var uri: Uri,
  var title: String?,
)
