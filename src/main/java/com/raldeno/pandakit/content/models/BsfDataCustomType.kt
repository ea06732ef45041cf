/*
 * Lists three tier kinds, each paired with a fixed string value.
 */
package com.raldeno.pandakit.content.models

enum class BsfDataCustomType(val value: String) {
    TIER0("bsfTier0"),
    TIER1("bsfTier1"),
    TIER2("bsfTier2")
}
