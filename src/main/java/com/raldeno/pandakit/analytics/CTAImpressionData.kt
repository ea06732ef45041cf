/*
 * Holds a CTA title together with its position index for impression tracking.
 */
package com.raldeno.pandakit.analytics

data class CTAImpressionData(val title: String, val index: Int)
