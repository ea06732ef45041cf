/*
 * Maps a raw action string from a feedback question to a constant, or to null.
 */
package com.raldeno.pandakit.feedback

enum class Action(val rawValue: String) {
    REMOVE_PRODUCT_ITEM("RemoveProductItem");

    companion object {
        fun fromRawValue(rawValue: String): Action? {
            return entries.find { it.rawValue == rawValue }
        }
    }
}
