/*
 * Holds an impressed slide with its message and positions; equality and hashing use only the
 * message id, so repeated impressions of one message count as equal.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.appservice.inappmsg.InAppMsgEntity

data class ImpressedSlideViewItem(
  val message: InAppMsgEntity,
  val position: Int,
  val index: Int,
  var moduleWasInteracted:Boolean = false
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ImpressedSlideViewItem
    return message.messageId == other.message.messageId
  }

  override fun hashCode(): Int {
    return message.messageId.hashCode()
  }
}
