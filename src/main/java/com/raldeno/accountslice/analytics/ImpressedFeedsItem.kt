/*
 * Holds an impressed feed message with its section and position. Equality and hashing use only the
 * message id, so section, index and the interaction flag never affect set lookups.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.appservice.inappmsg.InAppMsgEntity

data class ImpressedFeedsItem(
  val message: InAppMsgEntity,
  var section : Int,
  var index : Int = 0,
  var moduleWasInteracted:Boolean = false
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass makes instances of a subclass unequal.
    if (javaClass != other?.javaClass) return false
    other as ImpressedFeedsItem
    return message.messageId == other.message.messageId
  }

  override fun hashCode(): Int {
    return message.messageId.hashCode()
  }
}
