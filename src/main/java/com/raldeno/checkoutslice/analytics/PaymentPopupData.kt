/*
 * Declares PaymentPopupData, a DataTrackable subclass with no members of its own.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.DataTrackable

class PaymentPopupData : DataTrackable()
