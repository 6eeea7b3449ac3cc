/*
 * Wraps a response body so that its source counts bytes as they are read and passes a percentage
 * to the callback.
 */
package com.cyrivio.snappdance.utils

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Reports the percentage of the body read so far, once per change.
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val onProgress: (Int) -> Unit
) : ResponseBody() {

    /**
     * Lazy, so the wrapped source is created once and every reader shares the same byte count.
     */
    private val bufferedSource: BufferedSource by lazy {
        Okio.buffer(object : ForwardingSource(responseBody.source()) {
            var bytesRead = 0L
            var lastProgress = -1

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) bytesRead += read
                val length = contentLength()
                // End of stream always reports 100. An unknown or zero length reports 0 until
                // then. For example, 512 of 2048 bytes gives 25.
                val progress = if (read == -1L) 100 else if (length > 0) (bytesRead * 100 / length).toInt() else 0
                if (progress != lastProgress) {
                    lastProgress = progress
                    onProgress(progress)
                }
                return read
            }
        })
    }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource
}
