package com.cyrivio.snappdance.utils

import android.media.MediaMetadataRetriever
import com.cyrivio.snappdance.data.model.AudioInfo
import com.cyrivio.snappdance.utils.views.waveform.soundfile.CheapSoundFile
import java.io.File
import java.util.Locale

object AudioUtils {

    /**
     * Formats whole seconds as m:ss, e.g. 75 -> "1:15"; minutes are not wrapped into hours and
     * negative values show as "0:00".
     */
    fun getDurationFormatted(seconds: Int): String {
        val total = seconds.coerceAtLeast(0)
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60)
    }

    /**
     * Reads the track's metadata; the title falls back to the file name without extension and an
     * embedded picture is saved to the cachedImages folder next to the track's folder. Yields null
     * when the file can't be read.
     */
    fun getAudioInfo(path: String): AudioInfo? {
        val file = File(path)
        // Checked first, so a missing or unreadable file returns null without creating a
        // retriever.
        if (!file.isFile || !file.canRead()) return null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            val picture = retriever.embeddedPicture
            return AudioInfo().apply {
                this.title = if (title.isNullOrBlank()) file.nameWithoutExtension else title
                this.artist = artist ?: ""
                duration = toSeconds(durationMs, path)
                imageFilePath = picture?.let { saveEmbeddedPicture(file, it) }
                audioTrackPath = path
            }
        } catch (e: Exception) {
            return null
        } finally {
            // Runs on every path, including the returns inside try and catch.
            release(retriever)
        }
    }

    /** Duration in seconds, or 0 when it can't be determined. */
    fun getAudioDuration(path: String): Int {
        val retriever = MediaMetadataRetriever()
        val durationMs = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            null
        } finally {
            release(retriever)
        }
        return toSeconds(durationMs, path)
    }

    // Falls back to the WAV header when the retriever reports no duration; rounds to whole seconds.
    private fun toSeconds(durationMs: Long?, path: String): Int {
        // A zero or negative reported duration also falls back to the WAV header.
        val ms = durationMs?.takeIf { it > 0 } ?: CheapSoundFile.getWavDurationMs(path)
        // Rounds half up, and any positive length counts as at least 1: 1499 ms gives 1, 1500 ms
        // gives 2, 200 ms gives 1.
        return if (ms > 0) ((ms + 500) / 1000).toInt().coerceAtLeast(1) else 0
    }

    // Tracks live in <filesDir>/<folder>/, so the picture goes to <filesDir>/cachedImages/.
    private fun saveEmbeddedPicture(audioFile: File, picture: ByteArray): String? = try {
        // With no grandparent folder, cachedImages is created inside the track's own folder.
        val folder = File(audioFile.parentFile?.parentFile ?: audioFile.parentFile, "cachedImages")
        folder.mkdirs()
        // The folder name is part of the file name, so tracks with the same name in different
        // folders keep separate covers.
        val imageFile = File(folder, "cover_${audioFile.parentFile?.name}_${audioFile.nameWithoutExtension}")
        imageFile.writeBytes(picture)
        imageFile.absolutePath
    } catch (e: Exception) {
        null
    }

    private fun release(retriever: MediaMetadataRetriever) {
        try {
            // A failing release must not replace the result or the null returned by the read.
            retriever.release()
        } catch (e: Exception) {
        }
    }
}
