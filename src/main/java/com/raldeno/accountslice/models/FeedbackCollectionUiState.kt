/*
 * Immutable feedback form state that derives submit availability, a length counter, the counter's
 * color and overall validity from the entered content, files and contact.
 */
package com.raldeno.accountslice.models

import androidx.media3.exoplayer.ExoPlayer
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.pandakit.utils.isValidMailOrPhone

data class FeedbackCollectionUiState(
    val content: String,
    val files: List<UploadFile> = emptyList(),
    val contact: String? = null,
    val previewFile: UploadFile? = null,
    val exoPlayer: ExoPlayer? = null,
    val submit: Boolean = false,
) {
    val canSubmit =
        !submit && (content.isNotEmpty() || files.isNotEmpty() || !contact.isNullOrEmpty())
    val contentCounter = "${content.length}/$MAX_LENGTH_CONTENT"
    val contentColor = if (content.length <= MAX_LENGTH_CONTENT) text2 else textRed

    /**
     * Requires 1 to 200 characters of content, so file-only or contact-only feedback enables
     * canSubmit but is not valid, and a 201-character text shows 201/200 in red.
     */
    val isValid = content.length in 1..MAX_LENGTH_CONTENT &&
            // Confirm that all file names have been assigned
            files.fold(true) { isValid, it ->
                isValid && it.hasFileName
            } &&
            // If contact is not empty, verify if its format is correct
            if (contact.isNullOrBlank()) {
                true
            } else {
                isValidMailOrPhone(contact)
            }

    companion object {
        private const val MAX_LENGTH_CONTENT = 200
    }
}
