/*
 * Content type codes whose toString gives the lowercase query value.
 */
package com.raldeno.appservice.content

enum class ContentType(val typeName: String) {
    WIDGETS("widgets"),
    VIEWS("views");
    override fun toString() = typeName
}
