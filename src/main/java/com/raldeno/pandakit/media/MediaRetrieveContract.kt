package com.raldeno.pandakit.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.raldeno.pandakit.models.MediaType

/**
 * Opens the system picker for the given media type; the result is the picked item's uri, or null
 * when nothing was picked.
 */
class MediaRetrieveContract : ActivityResultContract<MediaType, Uri?>() {
    override fun createIntent(context: Context, input: MediaType): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            // The mime type string may hold several space-separated patterns.
            .putExtra(Intent.EXTRA_MIME_TYPES, input.mimeType.split(" ").toTypedArray())

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent?.data?.takeIf { resultCode == Activity.RESULT_OK }
}
