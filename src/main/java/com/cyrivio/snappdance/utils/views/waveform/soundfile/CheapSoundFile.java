/*
 * Turns an audio file into one RMS gain per 1024 sample frames for drawing a waveform. create
 * first tries to parse a RIFF/WAVE file directly and otherwise decodes the first audio track with
 * MediaExtractor and MediaCodec. Both paths feed addPcm, which sums squares across the interleaved
 * channels and closes each frame through endFrame. The counters and format fields are instance
 * state filled during decoding, and getHeightsToShow scales the finished gains to a number of
 * bars.
 */
package com.cyrivio.snappdance.utils.views.waveform.soundfile;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.cyrivio.snappdance.data.cache.SharedPrefsStore;
import com.cyrivio.snappdance.data.model.AudioInfo;
import com.cyrivio.snappdance.utils.AudioUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Decodes an audio file into per-frame RMS gains for the waveform (WAV parsed here, other formats via MediaCodec).
public class CheapSoundFile {
    /**
     * One gain covers this many sample frames, a sample frame being one value for every channel.
     */
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int WAVE_FORMAT_PCM = 1, WAVE_FORMAT_FLOAT = 3, WAVE_FORMAT_EXTENSIBLE = 0xFFFE;

    private final String absolutePath;
    private AudioInfo audioInfo;
    private float[] frameGains = new float[256];
    /**
     * channelIndex counts values within the current interleaved sample frame, and samplesInFrame
     * counts the sample frames completed in the current gain.
     */
    private int numFrames, channels = 1, sampleRate, samplesInFrame, channelIndex;
    private long totalSamples;
    private double sumSquares;
    private boolean pcmFloat;

    private CheapSoundFile(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /** Decodes the file at path; null when it is missing, unreadable or not decodable audio. */
    public static CheapSoundFile create(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) return null;
        CheapSoundFile soundFile = new CheapSoundFile(file.getAbsolutePath());
        try {
            // The MediaCodec path runs only when readWav rejects the file; any exception from
            // either path gives null.
            if (!soundFile.readWav(file) && !soundFile.decodeWithMediaCodec()) return null;
        } catch (Exception e) {
            return null;
        }
        // Closes a trailing partial frame, e.g. 2500 sample frames give gains over 1024, 1024 and
        // 452.
        if (soundFile.samplesInFrame > 0) soundFile.endFrame();
        AudioInfo info = SharedPrefsStore.INSTANCE.getTrackInfo(path);
        if (info == null) info = AudioUtils.INSTANCE.getAudioInfo(path);
        // Infos stored for bundle tracks may lack a duration; the decoded length fills it in (seconds).
        if (info != null && info.getDuration() <= 0 && soundFile.totalSamples > 0) {
            // Rounds to the nearest second with a floor of 1, e.g. 110250 samples at 44100 Hz give
            // 2500 ms and (2500 + 500) / 1000 = 3.
            long ms = soundFile.totalSamples * 1000 / soundFile.sampleRate;
            info.setDuration((int) Math.max(1, (ms + 500) / 1000));
        }
        soundFile.audioInfo = info;
        return soundFile;
    }

    /** Duration in ms read from a RIFF/WAVE header, or -1 when the file is not a readable WAV file. */
    public static long getWavDurationMs(String path) {
        File file = new File(path);
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            long[] fmt = readWavHeader(in, file.length());
            // Rejects headers with no channels, rate or bit depth, which would divide by zero
            // below.
            if (fmt == null || fmt[1] <= 0 || fmt[2] <= 0 || fmt[3] <= 0) return -1;
            // Bytes per sample frame, with bits rounded up to whole bytes. For example, stereo
            // 16-bit gives 4 bytes, so 176400 data bytes at 44100 Hz give 44100 frames and 1000
            // ms; the divisions truncate.
            long frameBytes = fmt[1] * ((fmt[3] + 7) / 8);
            return fmt[4] / frameBytes * 1000 / fmt[2];
        } catch (IOException e) {
            return -1;
        }
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /** Resamples the frame gains to exactly blocks values (peak per block), normalised to 0..1. */
    public float[] getHeightsToShow(int blocks) {
        // A negative count gives an empty array, and with no frames or all-zero gains every height
        // stays 0.
        float[] heights = new float[Math.max(blocks, 0)];
        float max = 0;
        for (int i = 0; i < numFrames; i++) max = Math.max(max, frameGains[i]);
        if (max <= 0) return heights;
        for (int i = 0; i < heights.length; i++) {
            // Block i covers frames from i*numFrames/blocks up to the next boundary, and always at
            // least one frame, so fewer frames than blocks repeat frames. For example, 3 frames
            // over 6 blocks map blocks 0 and 1 to frame 0.
            int start = (int) ((long) i * numFrames / heights.length);
            int end = Math.max(start + 1, (int) ((long) (i + 1) * numFrames / heights.length));
            float peak = 0;
            for (int f = start; f < end; f++) peak = Math.max(peak, frameGains[f]);
            heights[i] = peak / max;
        }
        return heights;
    }

    // Returns false (having read no samples) when the file is not a WAV file in a supported encoding.
    private boolean readWav(File file) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            long[] fmt = readWavHeader(in, file.length());
            if (fmt == null) return false;
            int format = (int) fmt[0];
            int bits = (int) fmt[3];
            // Only 32-bit float and 8, 16, 24 or 32-bit integer PCM are read here; for extensible
            // files the sub-format from the header decides.
            boolean isFloat = format == WAVE_FORMAT_FLOAT && bits == 32;
            boolean isInt = format == WAVE_FORMAT_PCM && (bits == 8 || bits == 16 || bits == 24 || bits == 32);
            if ((!isFloat && !isInt) || fmt[1] <= 0 || fmt[2] <= 0) return false;
            channels = (int) fmt[1];
            sampleRate = (int) fmt[2];
            // Room for 4096 sample frames; read fills it unless the data or the file ends first.
            byte[] buffer = new byte[channels * (bits / 8) * 4096];
            ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
            int n;
            // Stops after the data chunk's byte count or at the end of the file, whichever comes
            // first, so chunks after the data are not read as samples.
            for (long left = fmt[4]; left > 0 && (n = read(in, buffer, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                bb.clear();
                bb.limit(n);
                addPcm(bb, bits, isFloat);
            }
            return true;
        }
    }

    // Reads up to the start of the data chunk; returns {format, channels, sampleRate, bits, dataBytes} or null.
    private static long[] readWavHeader(InputStream in, long fileLength) throws IOException {
        byte[] b = new byte[12];
        // The 12-byte preamble must be RIFF, a size, then WAVE. Chunks follow, each a 4-byte id
        // and a little-endian 4-byte size, padded to an even length.
        if (!readFully(in, b) || !"RIFF".equals(ascii(b, 0)) || !"WAVE".equals(ascii(b, 8))) return null;
        long offset = 12;
        long[] fmt = null;
        for (b = new byte[8]; readFully(in, b); ) {
            String id = ascii(b, 0);
            long size = le(b, 4, 4);
            offset += 8;
            if (id.equals("data")) {
                if (fmt == null) return null;
                long available = fileLength - offset;
                // A size of zero, or one that runs past the file's end, falls back to everything
                // after the data header.
                fmt[4] = size <= 0 || size > available ? available : size;
                return fmt;
            }
            // A fmt chunk outside 16..1024 bytes is skipped like an unknown chunk. Channels, rate
            // and bits sit at offsets 2, 4 and 14, and an extensible file's real format code sits
            // at 24.
            if (id.equals("fmt ") && size >= 16 && size <= 1024) {
                byte[] f = new byte[(int) size];
                if (!readFully(in, f)) return null;
                long format = le(f, 0, 2);
                if (format == WAVE_FORMAT_EXTENSIBLE && size >= 26) format = le(f, 24, 2);
                fmt = new long[]{format, le(f, 2, 2), le(f, 4, 4), le(f, 14, 2), 0};
                // Consumes the pad byte of an odd-sized chunk so the next chunk header is read in
                // step.
                if ((size & 1) != 0 && in.read() < 0) return null;
            } else {
                for (long left = size + (size & 1); left > 0; left--) if (in.read() < 0) return null;
            }
            offset += size + (size & 1);
        }
        return null;
    }

    private boolean decodeWithMediaCodec() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(absolutePath);
            int track = 0;
            while (track < extractor.getTrackCount()
                    && !String.valueOf(extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME)).startsWith("audio/")) track++;
            if (track == extractor.getTrackCount()) return false;
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            setOutputFormat(format);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Gives up when the codec makes no progress for a while instead of spinning forever.
            for (int idle = 0; idle < 500; idle++) {
                if (!inputDone) {
                    // Both dequeue calls wait up to 10 ms, so 500 rounds without progress bound a
                    // stall to roughly 5 to 10 s.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // A negative size marks the end of input, which is queued as an empty
                        // buffer flagged end-of-stream.
                        inputDone = size < 0;
                        codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        if (!inputDone) extractor.advance();
                        idle = 0;
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    setOutputFormat(codec.getOutputFormat());
                } else if (out >= 0) {
                    ByteBuffer bb = codec.getOutputBuffer(out);
                    if (bb != null && info.size > 0) {
                        // The duplicate has its own position, limit and byte order, so the codec's
                        // buffer is left untouched while only the info.offset..offset+size range
                        // is read.
                        bb = bb.duplicate().order(ByteOrder.nativeOrder());
                        bb.limit(info.offset + info.size);
                        bb.position(info.offset);
                        // Output not flagged as float is read as 16-bit integers.
                        addPcm(bb, pcmFloat ? 32 : 16, pcmFloat);
                    }
                    codec.releaseOutputBuffer(out, false);
                    // Success at end of stream needs a known sample rate, which create divides by
                    // when it fills in a duration.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return sampleRate > 0;
                    idle = 0;
                }
            }
            return false;
        } finally {
            if (codec != null) codec.release();
            extractor.release();
        }
    }

    private void setOutputFormat(MediaFormat format) {
        channels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        pcmFloat = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                && format.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT;
        channelIndex = 0;
    }

    private void addPcm(ByteBuffer bb, int bits, boolean isFloat) {
        int bytes = bits / 8;
        while (bb.remaining() >= bytes) {
            float v;
            // Scales each encoding to about -1..1: 8-bit is unsigned around 128, and 24-bit takes
            // its sign from the third, high byte through the shift.
            if (isFloat) v = bb.getFloat();
            else if (bits == 8) v = ((bb.get() & 0xFF) - 128) / 128f;
            else if (bits == 16) v = bb.getShort() / 32768f;
            else if (bits == 24) v = ((bb.get() & 0xFF) | ((bb.get() & 0xFF) << 8) | (bb.get() << 16)) / 8388608f;
            else v = bb.getInt() / 2147483648f;
            // NaN floats add nothing, so one bad value cannot poison a frame's gain.
            sumSquares += Float.isNaN(v) ? 0 : v * v;
            // Squares are added for every channel, but the sample counts advance only after the
            // last channel of a sample frame.
            if (++channelIndex < channels) continue;
            channelIndex = 0;
            totalSamples++;
            if (++samplesInFrame == SAMPLES_PER_FRAME) endFrame();
        }
    }

    private void endFrame() {
        if (numFrames == frameGains.length) frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        // RMS over all values of the frame, e.g. 1024 stereo sample frames divide the sum of
        // squares by 2048.
        frameGains[numFrames++] = (float) Math.sqrt(sumSquares / ((double) samplesInFrame * channels));
        samplesInFrame = 0;
        sumSquares = 0;
    }

    private static int read(InputStream in, byte[] b, int length) throws IOException {
        int n = 0;
        for (int r; n < length && (r = in.read(b, n, length - n)) > 0; ) n += r;
        return n;
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        return read(in, b, b.length) == b.length;
    }

    private static String ascii(byte[] b, int offset) {
        return new String(b, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long le(byte[] b, int offset, int length) {
        long value = 0;
        // Builds the value from the last byte down, e.g. bytes 0x10, 0x27 give 10000.
        for (int i = length - 1; i >= 0; i--) value = (value << 8) | (b[offset + i] & 0xFF);
        return value;
    }
}
