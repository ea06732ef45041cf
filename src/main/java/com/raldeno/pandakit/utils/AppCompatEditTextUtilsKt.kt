/*
 * Blocks the text-selection action menu of an edit text by installing a callback that declines to
 * start the action mode.
 */
package com.raldeno.pandakit.utils

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatEditText

fun AppCompatEditText.disableSelection() {
    customSelectionActionModeCallback = object : ActionMode.Callback {
        // Returning false cancels the action mode, so the copy and paste menu does not appear and
        // the other callbacks do nothing.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {

        }
    }
}
