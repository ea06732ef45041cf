/*
 * Actions passed to PidEvent.onPidFormAction: add, edit or delete a pid.
 */
package com.raldeno.pandakit.events

enum class PidFormAction {
    ADD,
    EDIT,
    DELETE
}
