/*
 * Storable content environment whose toString gives its lowercase label.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.store.Storable

enum class Environment(val label: String) : Storable {
    LIVE("live"),
    PREVIEW("preview");

    override fun toString() = label
}
