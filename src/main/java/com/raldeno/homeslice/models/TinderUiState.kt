package com.raldeno.homeslice.models

data class TinderUiState(
    override val title: String? = null
) : HomeWidget(title) {

    var products: MutableList<TinderProduct>? = null
    var isExpanded: Boolean = false

    /**
     * Only title counts for equality and hash; products and isExpanded are mutable and ignored, so
     * changing them never changes equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TinderUiState) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TinderUiState(title=$title)"
    }

}
