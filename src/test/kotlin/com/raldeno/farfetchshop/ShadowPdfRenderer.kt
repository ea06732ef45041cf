package com.raldeno.farfetchshop

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException

/**
 * Robolectric has no native PDF library, so a [PdfRenderer] can't open a document here: it fails as
 * it does for a file it can't read (an [IOException]) instead of ending the run in the missing
 * native call. Registered for every run and test in robolectric.properties.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @Implementation
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    protected fun __constructor__(input: ParcelFileDescriptor) {
        throw IOException("No PDF renderer under Robolectric")
    }
}
