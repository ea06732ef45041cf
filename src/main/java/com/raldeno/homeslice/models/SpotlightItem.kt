/*
 * A sealed root with no members; its subclasses must share this module and package.
 */
package com.raldeno.homeslice.models

sealed class SpotlightItem
