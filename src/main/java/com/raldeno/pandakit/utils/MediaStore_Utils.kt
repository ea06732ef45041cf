/*
 * Writes images into the device's shared Pictures collection through MediaStore. Each public entry
 * point supplies a writer lambda to one private routine. That routine inserts a MediaStore row,
 * opens it for writing and runs the lambda. On Q and later it marks the row pending during the
 * write.
 */
package com.raldeno.pandakit.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.io.use

suspend fun saveByteStreamToSharedStorage(
    stream: InputStream,
    fileName: String,
    mimeType: String
) {
    saveImageToSharedStorage(fileName, mimeType = mimeType) {
        // Both the input and the output stream are closed when copying ends.
        stream.use { input ->
            it.use { out ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                // The loop runs until read returns -1 at end of stream.
                while (input.read(buffer).also { read = it } >= 0) {
                    out.write(buffer, 0, read)
                }
                out.flush()
            }
        }
    }
}

suspend fun saveImageToSharedStorage(filePath: String, fileName: String) {
    // Decoding runs on the IO dispatcher. A file that fails to decode raises an IOException
    // instead of writing an empty entry.
    val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(filePath) }
        ?: throw IOException("Unable to decode image")
    fun writeFile(out: FileOutputStream) {
        // The image is compressed as JPEG at quality 100. The default mime type "image/jpg"
        // applies.
        bitmap
            .compress(Bitmap.CompressFormat.JPEG, 100, out)
    }
    saveImageToSharedStorage(fileName, write = ::writeFile)
}

private suspend fun saveImageToSharedStorage(
    fileName: String,
    mimeType: String = "image/jpg",
    write: (FileOutputStream) -> Unit
) {
    val resolver = com.raldeno.appkit.common.appConfig.context.contentResolver

    // VOLUME_EXTERNAL_PRIMARY exists only from Q on, so older versions use EXTERNAL_CONTENT_URI.
    val imageCollection = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        )
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    val imageDetails = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
    }

    withContext(Dispatchers.IO) {
        // If insert returns null, nothing is written and no error is raised.
        val uri = resolver.insert(imageCollection, imageDetails)

        uri?.let {
            val fd = resolver.openFileDescriptor(it, "w", null)
            fd.use {
                // A null descriptor raises an IOException after the MediaStore row already exists.
                write(FileOutputStream(fd?.fileDescriptor ?: throw IOException("Unable to access file")))
            }
            // The pending flag hides the entry from other apps until the write has finished.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing the values means the update changes only IS_PENDING.
                imageDetails.clear()
                imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, imageDetails, null, null)
            }
        }

    }
}
