/*
 * Maps string keys to files in per-type folders under the app's internal files directory, and
 * downloads remote files into those folders. A download goes through api.loadFile and is written
 * by FileUtils.saveResponseToDownloads, and an exception from either step becomes a null result.
 * The cached checks ask FileUtils and treat a null or empty key as already cached. User-picked
 * audio and images are copied from a content Uri into their own folders.
 */
package com.cyrivio.snappdance.data.cache

import android.content.Context
import android.net.Uri
import com.cyrivio.snappdance.repository.Api
import com.cyrivio.snappdance.utils.FileUtils
import java.io.File

class FileCache(private val context: Context, private val api: Api) {

    fun isImageCached(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            //invalid key, there is nothing to cache.
            return true
        }
        return FileUtils.getCachedImage(context, key) != null
    }

    fun isAudioCached(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            //invalid key, there is nothing to cache.
            return true
        }
        return FileUtils.getCachedAudio(context, key) != null
    }

    fun isVideoCached(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            //invalid key, there is nothing to cache.
            return true
        }
        return FileUtils.getCachedVideo(context, key) != null
    }

    fun isDocumentCached(key: String?): Boolean {
        if (key.isNullOrEmpty()) {
            //invalid key, there is nothing to cache.
            return true
        }
        return FileUtils.getCachedDocument(context, key) != null
    }

    suspend fun saveImage(url: String?, key: String?): File? {
        return saveMediaFile(url, key, "cachedImages")
    }

    suspend fun saveDocument(url: String?, key: String?): File? {
        return saveMediaFile(url, key, "cachedDocuments")
    }

    private suspend fun saveMediaFile(url: String?, key: String?, folder: String): File? {
        val responseBody = try {
            // A null url makes the !! throw inside the try, so the method returns null just as it
            // does for a failed download.
            api.loadFile(url!!)
        } catch (e: Exception) {
            return null
        }
        return try {
            FileUtils.saveResponseToDownloads(context, responseBody, key, folder)
        } catch (e: Exception) {
            null
        }
    }

    fun getCachedImage(key: String): File? {
        return getCachedMediaFile(key, "cachedImages")
    }

    fun getCachedAudio(key: String): File? {
        return getCachedMediaFile(key, "cachedAudios")
    }

    /**
     * Creates the folder on first use so there is a directory to list. Returns the absolute paths
     * of files saved there by saveUserAudio.
     */
    fun getLocalTrackPaths(): List<String> {
        val outputFolder = File(context.filesDir, "cachedUserTracks")
        if (!outputFolder.exists()) {
            outputFolder.mkdirs()
        }
        return outputFolder.listFiles().map { it.absolutePath }
    }

    fun getCachedVideo(key: String): File? {
        return getCachedMediaFile(key, "cachedVideos")
    }

    fun removeCachedVideo(key: String) {
        getCachedVideo(key)?.delete()
    }

    fun getCachedDocument(key: String): File? {
        return getCachedMediaFile(key, "cachedDocuments")
    }

    /**
     * Builds the path without touching the disk, so the returned File may not exist yet.
     */
    private fun getCachedMediaFile(key: String, folder: String): File? {
        val outputFolder = File(context.filesDir, folder)
        val outputFile = File(outputFolder, key)
        return outputFile
    }

    fun saveUserAudio(uri: Uri): File? {
        return FileUtils.saveToFile(context, uri, "cachedUserTracks")
    }

    fun saveUserImage(uri: Uri): File? {
        return FileUtils.saveToFile(context, uri, "cachedUserImages")
    }
}
