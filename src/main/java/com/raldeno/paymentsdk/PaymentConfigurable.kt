/*
 * Per-channel setup and availability hooks, which by default do nothing and report installed and
 * supported.
 */
package com.raldeno.paymentsdk

interface PaymentConfigurable {
	fun setup(appId: String) {}

	fun isAppInstalled(): Boolean = true

	fun isSupported(): Boolean = true
}
