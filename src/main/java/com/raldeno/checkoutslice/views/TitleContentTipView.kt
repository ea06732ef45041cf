package com.raldeno.checkoutslice.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.ui.compose.SimpleBottomSheetContainer

@Composable
fun TitleContentTipView(title: String, content: String, onClose: () -> Unit) {
    // Dismissing the sheet only calls onClose. The caller must then stop showing this view. The
    // body text spans the full width inside spacing_M side padding.
    SimpleBottomSheetContainer(
        title = title,
        onClose = onClose,
        content = {
            Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        horizontal = spacing_M
                    ),
                text = content, style = textStyle.body
            )
        },
    )
}
