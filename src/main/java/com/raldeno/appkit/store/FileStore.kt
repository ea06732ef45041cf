package com.raldeno.appkit.store

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.squareup.moshi.Moshi
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

/**
 * `FileStore` is a utility class responsible for managing file operations such as
 * reading, writing, and deleting entries in a designated directory. It supports both internal and
 * external storage. The class also provides convenience functions for serialization/deserialization
 * using Moshi and handles error logging.
 *
 * @property name The directory name within which the files are stored.
 * @property type The type of storage to use: Internal or External.
 */
internal class FileStore<T : Storable>(
    val name: String,
    val type: Type = Type.Internal
) {

    companion object {}

    /**
     * Represents the storage type: Internal or External.
     */
    sealed class Type {

        /**
         * Represents internal storage type.
         */
        object Internal : Type()

        /**
         * Represents external storage type with a specified directory.
         */
        data class External(val directory: String) : Type()
    }

    /**
     * Directory where the files are stored.
     */
    var directory: File? = null

    /**
     * Initializes the FileStore with the specified directory and storage type.
     * Creates the directory if it doesn't exist.
     */
    init {
        try {
            // Internal entries go under filesDir/name. External entries go under
            // getExternalFilesDir(type.directory)/name.
            val fileDirectory: File = when (type) {
                is Type.Internal -> {
                    File(
                        appConfig.context.filesDir,
                        name
                    )
                }

                is Type.External -> File(
                    appConfig.context.getExternalFilesDir(type.directory),
                    name
                )
            }

            // Assigned before mkdir, so the path is kept even when the directory already exists
            // and mkdir returns false. If anything above throws, directory stays null.
            directory = fileDirectory
            fileDirectory.mkdir()
        } catch (error: Throwable) {
            Logger.debug("Create directory with error", error)
        }
    }

    /**
     * Loads a list of entries of a specific type from the directory. The number of entries
     * returned is limited by the 'max' parameter. Any error results in an empty list.
     *
     * @param max Maximum number of entries to be returned.
     * @param moshiObj Moshi instance used for deserialization. It uses a default instance of the initialised Moshi if not provided.
     */
    inline fun <reified T : Storable> load(
        max: Int,
        moshiObj: Moshi = moshi
    ): List<T> =
        try {
            // listFiles(max) is the member extension below, not java.io.File.listFiles. mapNotNull
            // drops files whose JSON is a literal null. One unreadable file throws, and the whole
            // load returns an empty list.
            directory?.listFiles(max)
                ?.mapNotNull { file ->
                    FileInputStream(file).use { stream ->
                        moshiObj.adapter(T::class.java)
                            .fromJson(InputStreamReader(stream, Charsets.UTF_8).buffered().readText())
                    }
                }
                .orEmpty()
        } catch (error: Throwable) {
            Logger.debug("Load entry with error", error)
            emptyList()
        }

    /**
     * Reads an entry from a file, deserializing its content to the specified type.
     * If the read operation encounters an error, the corresponding entry is deleted.
     *
     * @param id The ID of the entry to be read.
     * @param moshiObj Moshi instance used for deserialization. It uses a default instance of the initialised Moshi if not provided.
     */
    inline fun <reified T : Storable> read(id: String, moshiObj: Moshi = moshi): T? =
        try {
            // On any failure, including a missing file, the id is deleted and null is returned.
            FileInputStream(File(directory, id)).use { stream ->
                moshiObj.adapter(T::class.java)
                    .fromJson(InputStreamReader(stream, Charsets.UTF_8).buffered().readText())
            }
        } catch (error: Throwable) {
            Logger.debug("Read entry with error", error)
            deleteEntries(listOf(id))
            null
        }

    /**
     * Writes an entry to a file, serializing its content. The file is identified by the provided 'id'.
     *
     * @param id The ID of the entry to be written.
     * @param entry The data to be written to the file.
     * @param moshiObj Moshi instance used for serialization. It uses a default instance of the initialised Moshi if not provided.
     */
    inline fun <reified T : Storable> write(id: String, entry: T, moshiObj: Moshi = moshi) {
        try {
            File(directory, id).apply {
                // createNewFile does nothing if the file exists. FileOutputStream then truncates
                // it, so every write replaces earlier content. If toJson throws, the file has
                // already been truncated and stays empty.
                createNewFile()
                FileOutputStream(this).use {
                    it.write(moshiObj.adapter(T::class.java).toJson(entry).toByteArray(Charsets.UTF_8))
                }
            }
        } catch (error: Throwable) {
            Logger.debug("Persist entry with error", error)
        }
    }

    /**
     * Deletes entries from the directory based on their IDs.
     *
     * @param ids A list of entry IDs to be deleted.
     */
    fun deleteEntries(ids: List<String>) {
        try {
            // A missing file makes delete return false, which is ignored. A thrown error skips the
            // remaining ids.
            ids.forEach { url ->
                File(directory, url).delete()
            }
        } catch (error: Throwable) {
            Logger.debug("Delete entry with error", error)
        }
    }

    /**
     * Lists files in the directory up to a specified maximum number.
     *
     * @param max Maximum number of files to be listed.
     */
    fun File.listFiles(max: Int): Array<File?>? {
        // list() gives no guaranteed order, so which files survive the max cut is not fixed. For
        // example, 5 names with max 3 returns 3 of them. A negative max throws, and load turns
        // that into an empty list.
        val names = list() ?: return null
        val listSize = Math.min(names.size, max)
        return arrayOfNulls<File>(listSize).apply {
            for (i in 0..<listSize) {
                this[i] = File(this@listFiles, names[i])
            }
        }
    }
}
