/*
 * Finds and writes media files under the app's private files folder. Lookups return a file only if
 * it exists as a regular file. Downloads are streamed into a temporary ".part" file and then
 * renamed into place. Content URIs are copied under their last path segment.
 */
package com.cyrivio.snappdance.utils

import android.content.Context
import android.net.Uri
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException

/**
 * Media files are kept as filesDir/<folder>/<key>, the layout FileCache reads.
 */
object FileUtils {

    fun getCachedImage(context: Context, key: String): File? = getCachedFile(context, "cachedImages", key)

    fun getCachedAudio(context: Context, key: String): File? = getCachedFile(context, "cachedAudios", key)

    fun getCachedVideo(context: Context, key: String): File? = getCachedFile(context, "cachedVideos", key)

    fun getCachedDocument(context: Context, key: String): File? = getCachedFile(context, "cachedDocuments", key)

    /**
     * Returns null for a missing key, and also when a directory has that name.
     */
    private fun getCachedFile(context: Context, folder: String, key: String): File? {
        val file = File(File(context.filesDir, folder), key)
        return if (file.isFile) file else null
    }

    @Throws(FileNotFoundException::class)
    fun saveResponseToDownloads(context: Context, body: ResponseBody?, key: String?, folder: String): File? {
        if (body == null || key.isNullOrEmpty()) return null
        val outputFolder = File(context.filesDir, folder).apply { mkdirs() }
        // Writing to "<key>.part" first means a lookup of "<key>" never finds a half-written
        // download. A failed rename returns null.
        val partFile = File(outputFolder, "$key.part")
        body.byteStream().use { input -> partFile.outputStream().use { input.copyTo(it) } }
        val outputFile = File(outputFolder, key)
        return if (partFile.renameTo(outputFile)) outputFile else null
    }

    fun saveToFile(context: Context, uri: Uri, folder: String): File? {
        val outputFolder = File(context.filesDir, folder).apply { mkdirs() }
        // With no usable last segment, the current time in milliseconds names the file. An
        // existing file with the same name is overwritten.
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: System.currentTimeMillis().toString()
        val outputFile = File(outputFolder, name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { stream -> outputFile.outputStream().use { stream.copyTo(it) } }
        return outputFile
    }
}
