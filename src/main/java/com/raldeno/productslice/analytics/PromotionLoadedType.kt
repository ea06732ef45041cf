/*
 * Two-state enum whose lowercaseName gives each name locale-independently lowercased, e.g. ENTRY
 * becomes "entry".
 */
package com.raldeno.productslice.analytics

import java.util.Locale

internal enum class PromotionLoadedType {
    ENTRY,

    LEAVE;

    internal val lowercaseName = name.lowercase(Locale.ROOT)
}
