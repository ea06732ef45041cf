package com.raldeno.discoveryslice.common

internal enum class STLSource {
    TOP, BOTTOM;

    /**
     * Lowercased name, so TOP prints as "top".
     */
    override fun toString(): String {
        return this.name.lowercase()
    }
}
