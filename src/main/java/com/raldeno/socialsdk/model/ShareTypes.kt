package com.raldeno.socialsdk.model

/**
 * Each typeName is the label written under "type" and registered in ShareMessage.
 */
enum class ShareTypes(val typeName: String) {
    /** Shares a general website link */
    LINK("link"),

    /** Shares a specific page within a mini-program */
    MINI_P("miniP"),

    /** Shares an image */
    IMAGE("image")
}
