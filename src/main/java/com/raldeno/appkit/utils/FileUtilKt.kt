/*
 * Computes hex digests of files and extracts zip streams into a folder. hash streams a file
 * through a MessageDigest in 1 KB chunks, and md5 and sha256 choose the algorithm; on any failure
 * it logs and returns null. unZip buffers the stream, opens it with an optional password and
 * writes each entry under the destination folder, rejecting entries whose canonical path leaves
 * it. upZip passes a file's stream to unZip.
 */
@file:JvmName("FileUtilKt")

package com.raldeno.appkit.utils

import com.raldeno.appkit.logger.Logger
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.LocalFileHeader

private const val HEX = 16
const val KILO = 1024

private fun hash(file: File, algorithm: String): String? {
    // Signum 1 keeps the digest value non-negative before base-16 formatting; leading zeros are
    // kept (two digits per byte), as in the checksums it is compared with.
    fun ByteArray.toHex(): String = BigInteger(1, this).toString(HEX).padStart(size * 2, '0')

    return try {
        file.inputStream().use { fis ->
            val buffer = ByteArray(KILO)
            val digest: MessageDigest = MessageDigest.getInstance(algorithm)

            // generateSequence stops at the first null, so the loop ends when read returns -1;
            // each element is the count of valid bytes now in buffer.
            generateSequence {
                when (val bytesRead = fis.read(buffer)) {
                    -1 -> null
                    else -> bytesRead
                }
            }.forEach {
                digest.update(buffer, 0, it)
            }

            digest.digest().toHex()
        }
    } catch (e: Exception) {
        Logger.error("Generate file hash failed with $algorithm", e)
        null
    }
}

val File.md5: String?
    get() = hash(this, "MD5")

val File.sha256: String?
    get() = hash(this, "SHA-256")

@OptIn(ExperimentalStdlibApi::class)
@Throws(IOException::class)
fun InputStream.unZip(destinationFolder: File, password: String? = null) {
    // mkdir creates only the last path level; parents needed by file entries are created per entry
    // by mkdirs further down.
    if (!destinationFolder.exists()) {
        destinationFolder.mkdir()
    }
    // An already buffered stream is reused rather than wrapped a second time.
    val bis = when (this) {
        is BufferedInputStream -> this
        else -> BufferedInputStream(this, 8192)
    }
    ZipInputStream(bis, password?.toCharArray()).use { zipInputStream ->
        generateSequence { zipInputStream.nextEntry }.forEach { localFileHeader: LocalFileHeader ->
            val bytes = zipInputStream.readBytes()
            val file = File(destinationFolder, localFileHeader.fileName)
            // Reject entries that would be written outside the destination folder
            if (!file.canonicalPath.startsWith(destinationFolder.canonicalPath + File.separator)) {
                throw IOException("Entry is outside of the target folder: ${localFileHeader.fileName}")
            }
            if (localFileHeader.isDirectory) {
                file.mkdirs()
                // Acts as continue: directory entries have no data to write.
                return@forEach
            }
            file.parentFile?.mkdirs()
            val bos = file.outputStream().buffered(8192)
            bos.use {
                Logger.debug("unzipping ${localFileHeader.fileName} || size is ${bytes.size}")
                it.write(bytes)
            }
        }
    }
}

@OptIn(ExperimentalStdlibApi::class)
@Throws(IOException::class)
fun File.upZip(destinationFolder: File, password: String? = null) {
    // Delegates to unZip, so the same IOException rules and path check apply.
    inputStream().unZip(destinationFolder, password)
}
