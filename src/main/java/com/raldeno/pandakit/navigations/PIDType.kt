/*
 * Lists two identity document kinds, ID and PASSPORT, as a Serializable enum.
 */
package com.raldeno.pandakit.navigations

import java.io.Serializable

public enum class PIDType : Serializable {
    ID,
    PASSPORT,
}
