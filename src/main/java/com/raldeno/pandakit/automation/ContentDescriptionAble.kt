/*
 * Contract for anything that supplies a content description string through value.
 */
package com.raldeno.pandakit.automation

interface ContentDescriptionAble {
    val value: String
}
