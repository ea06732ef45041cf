/*
 * Holds two composable lambdas, stored as values, for use as text-field slots: a full-width row
 * with an edit icon beside a fixed hint text, and an email icon on its own. Both icons use the
 * same 20 dp size and fill3 tint. Both have no content description, so they are treated as
 * decorative.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle

object ComposableSingletonsCustomTextFieldKt {
    // Edit icon followed by the feedback hint, spanning the full width
    internal val feedbackHint: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Row centres the icon vertically against the hint text.
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = fill3
            )
            // The start padding of spacing_XS sets the gap between the icon and the text.
            Text(
                text = "请留下您的意见或反馈",
                modifier = Modifier.padding(start = spacing_XS),
                color = text2,
                style = textStyle.body
            )
        }
    }

    /**
     * Uses the same size and tint as the hint's icon, so the two match when shown together.
     */
    internal val emailIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Email,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = fill3
        )
    }
}
