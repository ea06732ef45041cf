/*
 * Records an impressed message by index, and equality uses index alone. The lateinit tab, label
 * and key throw if read before being set, and toString and copy leave them out.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.views.inappmessage.TabType

data class ImpressedMessageItem(val index: Int) {
  lateinit var tab: TabType
  lateinit var label:String
  lateinit var key:String

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImpressedMessageItem) return false
    return index == other.index
  }

  override fun hashCode(): Int {
    return index.hashCode()
  }
}
