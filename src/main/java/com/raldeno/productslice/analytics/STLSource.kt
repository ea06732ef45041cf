/*
 * Source enum mapping each constant to a fixed raw string value.
 */
package com.raldeno.productslice.analytics

enum class STLSource(val rawValue: String) {
    COVER("shopthelookoutfit"),
    OUTFIT("shopthelook");
}
