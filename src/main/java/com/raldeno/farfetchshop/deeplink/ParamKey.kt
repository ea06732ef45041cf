/*
 * Gathers query-parameter names for deep-link URIs in one place, so that every comparison uses the
 * same strings.
 */
package com.raldeno.farfetchshop.deeplink

object ParamKey {
    const val AF_DP = "af_dp"
    const val MERCHANT_ID = "storeid"
    const val QUERY = "q"
}
