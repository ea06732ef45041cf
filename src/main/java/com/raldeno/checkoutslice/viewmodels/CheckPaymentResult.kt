/*
 * Finishes a payment: it may confirm the charge order with the backend, then reads the order
 * status and moves the checkout model to a paid result, a reset payment state or a failure event.
 * Automatic checks fail quietly by resetting payment state. Manual checks report failures to the
 * user through booleanResult.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.appservice.payment.PaymentException
import com.raldeno.paymentsdk.PaymentChannel
import com.raldeno.paymentsdk.PaymentResult

/**
 *  Confirms the charge order when needed, then checks its status and updates the payment state.
 */
internal suspend fun checkPaymentResult(
    channel: PaymentChannel,
    isAutoCheck: Boolean,
    model: CheckoutViewModel,
    result: PaymentResult?
) {
    try {
        // AMS payments and manual checks confirm the charge order first
        if (channel == PaymentChannel.AMS || !isAutoCheck) {
            val orderId = model.orderId
            val chargeOrderId = model.checkoutRepository.chargeOrder?.id
            // If either id is missing, confirmation is skipped without error and the status check
            // below still runs.
            if (orderId != null && chargeOrderId != null) {
                // Only Alipay sends extra data and needs both resultStatus and result from the SDK
                // result. A missing value throws a 40001 error, which the catch block handles like
                // any other failure.
                val extraData: Map<String, String> = when (channel) {
                    PaymentChannel.ALIPAY -> {
                        val resultStatus = result?.resultStatus
                        val resultItem = result?.result
                        if (resultStatus == null || resultItem == null) {
                            throw PaymentException.Generic("40001")
                        } else {
                            mapOf("resultStatus" to resultStatus, "result" to resultItem)
                        }
                    }

                    else -> {
                        emptyMap()
                    }
                }
                model.paymentRepository.confirmChargeOrder(orderId, chargeOrderId, extraData)
            }
        }
        val status = model.checkoutRepository.fetchChargeOrderStatus()?.status
        if (status == ChargeOrder.Status.COMPLETED) {
            model.updatePaymentResult()
        } else if (isAutoCheck.not()) {
            throw PaymentException.Generic("40001")
        } else {
            model.resetPaymentState()
        }
    } catch (error: Exception) {
        if (isAutoCheck) {
            model.resetPaymentState()
        } else {
            // The message is the no-internet error's own message, else a no-internet message when
            // the device reports no network type or NONE, else a generic message.
            val message = if (error is NoInternetException) {
                error.message
            } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                NoInternetException().message
            } else {
                CommonException.Generic().message!!
            }
            model.booleanResult.value = Event(Result.Failure(message))
        }
        Logger.error(
            "Checkout payment result with error ${model.infoString()}, is auto check $isAutoCheck",
            error
        )
    }
}
