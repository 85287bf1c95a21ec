package com.nd.pptshell.ai.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Turns an audio file into the raw PCM the recogniser takes: 16-bit, mono, at the given rate.
 */
public class MediaCodecUtil {
    private static final long TIMEOUT_US = 10000;

    private MediaCodecUtil() {
    }

    /**
     * Decodes path (WAV directly, other formats through MediaCodec) into
     * FileUtil.getTempFilePath(path, ".pcm"); returns that path, or null when it cannot be decoded
     * or the thread was interrupted.
     */
    public static String transformToRecognizeTempFile(String path, int sampleRate) {
        String out = FileUtil.getTempFilePath(path, ".pcm");
        try {
            byte[] pcm;
            int[] format = new int[2];
            byte[] wav = readWav(path, format);
            if (wav != null) {
                pcm = wav;
            } else {
                pcm = decode(path, format);
            }
            if (pcm == null || Thread.currentThread().isInterrupted()) {
                FileUtil.deleteFile(out);
                return null;
            }
            byte[] result = resample(pcm, format[0], format[1], sampleRate);
            OutputStream os = new FileOutputStream(out);
            try {
                os.write(result);
            } finally {
                os.close();
            }
            return out;
        } catch (IOException | RuntimeException e) {
            FileUtil.deleteFile(out);
            return null;
        }
    }

    /** PCM data of a 16-bit WAV file, with format = {rate, channels}; null when path is no such WAV. */
    private static byte[] readWav(String path, int[] format) throws IOException {
        byte[] all = org.apache.commons.io.FileUtils.readFileToByteArray(new java.io.File(path));
        if (all.length < 12 || !new String(all, 0, 4, "US-ASCII").equals("RIFF")
                || !new String(all, 8, 4, "US-ASCII").equals("WAVE")) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(all).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        int bits = 0;
        while (pos + 8 <= all.length) {
            String id = new String(all, pos, 4, "US-ASCII");
            int size = b.getInt(pos + 4);
            if (id.equals("fmt ")) {
                format[1] = b.getShort(pos + 10);
                format[0] = b.getInt(pos + 12);
                bits = b.getShort(pos + 22);
            } else if (id.equals("data")) {
                if (bits != 16) {
                    return null;
                }
                int len = Math.min(size, all.length - pos - 8);
                byte[] data = new byte[len];
                System.arraycopy(all, pos + 8, data, 0, len);
                return data;
            }
            pos += 8 + size + (size & 1);
        }
        return null;
    }

    /** Decodes the first audio track with MediaCodec into 16-bit PCM; format = {rate, channels}. */
    private static byte[] decode(String path, int[] format) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaCodec codec = null;
        try {
            int track = -1;
            MediaFormat mf = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    mf = f;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            format[0] = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            format[1] = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(mf.getString(MediaFormat.KEY_MIME));
            codec.configure(mf, null, null, 0);
            codec.start();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (!Thread.currentThread().isInterrupted()) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(in);
                        int n = extractor.readSampleData(buf, 0);
                        if (n < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(outIndex);
                    byte[] chunk = new byte[info.size];
                    buf.position(info.offset);
                    buf.get(chunk);
                    out.write(chunk);
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return out.toByteArray();
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    format[0] = f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    format[1] = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            }
            return null;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** Mixes 16-bit little-endian PCM down to mono and resamples it linearly to rate. */
    private static byte[] resample(byte[] pcm, int fromRate, int channels, int rate) {
        channels = Math.max(1, channels);
        int frames = pcm.length / (2 * channels);
        short[] mono = new short[frames];
        for (int i = 0; i < frames; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int p = (i * channels + c) * 2;
                sum += (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
            }
            mono[i] = (short) (sum / channels);
        }
        int outFrames = fromRate == rate || fromRate <= 0 ? frames : (int) ((long) frames * rate / fromRate);
        byte[] out = new byte[outFrames * 2];
        for (int i = 0; i < outFrames; i++) {
            double src = outFrames == frames ? i : (double) i * fromRate / rate;
            int i0 = (int) src;
            int i1 = Math.min(i0 + 1, frames - 1);
            double t = src - i0;
            int v = (int) Math.round(mono[Math.min(i0, frames - 1)] * (1 - t) + mono[i1] * t);
            out[i * 2] = (byte) v;
            out[i * 2 + 1] = (byte) (v >> 8);
        }
        return out;
    }
}
