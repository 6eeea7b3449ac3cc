/*
 * Tests CheapSoundFile.create on a WAV file written by the test: the waveform heights must follow
 * the loudness and the duration must be one second. A text file must give null.
 */
package com.cyrivio.snappdance.utils.views.waveform.soundfile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class CheapSoundFileTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** One second of 16-bit mono PCM: a loud half, then a half at a fifth of its amplitude. */
    private fun twoLevelWav(): File {
        val rate = 8000
        val pcm = ByteBuffer.allocate(rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until rate) {
            val amplitude = if (i < rate / 2) 30000.0 else 6000.0
            // A 440 Hz sine wave; 30000 stays below the 32767 Short maximum, and 6000 is a fifth
            // of 30000.
            pcm.putShort((amplitude * sin(2 * Math.PI * 440 * i / rate)).toInt().toShort())
        }
        // The standard 44-byte PCM header: format 1, one channel, 8000 Hz, a byte rate of 16000, a
        // block align of 2 and 16 bits, with 36 plus the data size as the RIFF chunk size.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + rate * 2); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(rate * 2)
        }
        return folder.newFile("tone.wav").apply { writeBytes(header.array() + pcm.array()) }
    }

    @Test
    fun waveformHeightsFollowTheLoudnessOfTheTrack() {
        val soundFile = CheapSoundFile.create(twoLevelWav().absolutePath)
        assertNotNull(soundFile)
        val heights = soundFile!!.getHeightsToShow(10)
        assertEquals(10, heights.size)
        // Of ten bars across the second, bar 1 falls in the loud half and bar 8 in the quiet half,
        // so their heights should be about 1 and 0.2.
        assertEquals(1f, heights[1], 0.05f)
        assertEquals(0.2f, heights[8], 0.05f)
        // 8000 samples at 8000 Hz make one second.
        assertEquals(1, soundFile.audioInfo!!.duration)
    }

    @Test
    fun aFileThatIsNotAudioGivesNoSoundFile() {
        val notAudio = folder.newFile("notes.txt").apply { writeText("not a sound") }
        assertNull(CheapSoundFile.create(notAudio.absolutePath))
    }
}
