/*
 * Turns every page of a PDF file at a given path into bitmaps for display. A read-only descriptor,
 * the renderer and each page are closed by use as soon as they are done. On any exception, the
 * file is deleted and null is returned instead of a partial list.
 */
package com.raldeno.orderslice.viewmodels

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.logger.Logger
import java.io.File

class OrderReturnReferenceViewModel : ViewModel() {

    fun renderPdfToBitmaps(path: String): List<Bitmap>? {
        val file = File(path)
        return try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fileDescriptor ->
                PdfRenderer(fileDescriptor).use { pdfRenderer ->
                    val bitmapList = mutableListOf<Bitmap>()
                    for (index in 0 until pdfRenderer.pageCount) {
                        // Each bitmap is twice the page size in each dimension, so a 300×400 page
                        // gives 600×800 pixels. With a null clip and transform, the page is scaled
                        // to fill it.
                        pdfRenderer.openPage(index).use { page ->
                            val bitmap = Bitmap.createBitmap(
                                page.width * 2,
                                page.height * 2,
                                Bitmap.Config.ARGB_8888
                            )
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            bitmapList.add(bitmap)
                        }
                    }
                    bitmapList
                }
            }
        } catch (e: Exception) {
            // After deletion, a later call with the same path fails to open the file and returns
            // null.
            if (file.exists()) {
                file.delete()
            }
            Logger.error("Generate pdf bitmap fail", e)
            null
        }
    }
}
