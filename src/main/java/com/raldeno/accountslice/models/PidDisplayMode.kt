/*
 * Create, edit and view modes for showing a Pid screen.
 */
package com.raldeno.accountslice.models

enum class PidDisplayMode {
    CREATE, EDIT, VIEW
}
