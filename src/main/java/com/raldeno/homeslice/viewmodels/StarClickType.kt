/*
 * Lists the three kinds of click tracked on the star section.
 */
package com.raldeno.homeslice.viewmodels

enum class StarClickType {
    Header, Card, CTA;
}
