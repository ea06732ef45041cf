/*
 * Copies an input stream into a file on the IO dispatcher, and builds file paths under the app's
 * external downloads folder. The copy reads 4 KB chunks until read returns a negative count, then
 * closes both streams. Any failure is logged and rethrown, so runCatching turns it into a failed
 * Result.
 */
package com.raldeno.appkit.utils

import android.os.Environment
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileUtil {
    companion object {
        suspend fun copyStreamToFile(inputStream: InputStream, outputFile: File): Result<Unit> {
            return runCatching {
                withContext(Dispatchers.IO) {
                    try {
                        inputStream.use { input ->
                            val outputStream = FileOutputStream(outputFile)
                            outputStream.use { output ->
                                val buffer = ByteArray(4 * 1024) // buffer size
                                while (true) {
                                    val byteCount = input.read(buffer)
                                    if (byteCount < 0) break
                                    output.write(buffer, 0, byteCount)
                                }
                                output.flush()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error("Copy inputStream to file failed", e)
                        // Rethrown after logging so that the enclosing runCatching returns
                        // Result.failure rather than a success.
                        throw e
                    }
                }
            }
        }

        /**
         * Get the file that locates in `app/{appPackageName}/files/Download/{fileName}.{fileExt}`
         **/
        fun getDownloadFile(fileName: String, fileExt: String): File? {
            val downloadFolder = appConfig.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // Returns null when getExternalFilesDir gives no folder; otherwise joins the name and
            // extension, for example report and pdf give report.pdf inside that folder.
            return downloadFolder?.path?.let { File("$it/$fileName.$fileExt") }
        }
    }
}
