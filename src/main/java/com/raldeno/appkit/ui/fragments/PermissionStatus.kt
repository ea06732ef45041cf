/*
 * Lists the four outcomes a runtime permission check can report.
 */
package com.raldeno.appkit.ui.fragments

enum class PermissionStatus {
    GRANTED,
    DENIED_SHOULD_SHOW_RATIONALE,
    DENIED_NO_ASKING_AGAIN,
    HAVE_NOT_ASKED
}
