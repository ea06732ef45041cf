package com.raldeno.appservice.search

/**
 * Fields to be requested on a product search query.
 */
data class FieldQuery(val fields: Set<SearchFilter.Field>) {

    constructor(vararg fields: SearchFilter.Field) : this(fields.toSet())

    override fun toString(): String {
        // An empty set renders as "none" rather than an empty string, as NONE does.
        return if (fields.isEmpty()) {
            "none"
        } else {
            // Joins rawValue, not the enum name.
            fields.joinToString(",") { it.rawValue }
        }
    }

    companion object {
        /**
         * None of the available fields.
         */
        val NONE = FieldQuery(emptySet())
    }
}
