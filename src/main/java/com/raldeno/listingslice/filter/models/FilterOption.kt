/*
 * Describes one selectable filter entry with a random id by default, a type that marks select-all
 * entries, and a three-way display state.
 */
package com.raldeno.listingslice.filter.models

import java.util.UUID

data class FilterOption(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val value: String,
    val type: Type = Type.NORMAL
) {
    enum class Type {
        SELECT_ALL,
        NORMAL
    }

    enum class State {
        DEFAULT,

        SELECTED,

        DISABLED;

        val isSelected get() = this == SELECTED

        val isDisabled get() = this == DISABLED

        val isDefault get() = this == DEFAULT
    }
}
