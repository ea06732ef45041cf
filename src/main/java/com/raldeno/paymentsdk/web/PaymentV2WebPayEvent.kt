/*
 * Lets listeners learn that the web payment was left before it finished.
 */
package com.raldeno.paymentsdk.web

interface PaymentV2WebPayEvent {

    fun onPaymentInterrupted() {}

}
