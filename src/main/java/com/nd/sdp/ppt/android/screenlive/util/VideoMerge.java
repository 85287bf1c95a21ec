package com.nd.sdp.ppt.android.screenlive.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins recorded MP4 segments (same format, one after another) into dir/outName.
 */
public class VideoMerge {

    public static boolean merge(String dir, List<String> files, String outName) {
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(new File(dir, outName).getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1, audioTrack = -1;
            boolean started = false;
            long offset = 0;
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (String path : files) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(path);
                int[] map = new int[extractor.getTrackCount()];
                for (int i = 0; i < map.length; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("video/")) {
                        if (videoTrack < 0) {
                            videoTrack = muxer.addTrack(format);
                        }
                        map[i] = videoTrack;
                    } else {
                        if (audioTrack < 0 && !started) {
                            audioTrack = muxer.addTrack(format);
                        }
                        map[i] = audioTrack;
                    }
                    extractor.selectTrack(i);
                }
                if (!started) {
                    muxer.start();
                    started = true;
                }
                long last = 0;
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    int track = map[extractor.getSampleTrackIndex()];
                    info.set(0, size, offset + extractor.getSampleTime(), extractor.getSampleFlags());
                    last = Math.max(last, extractor.getSampleTime());
                    if (track >= 0) {
                        muxer.writeSampleData(track, buffer, info);
                    }
                    extractor.advance();
                }
                offset += last + 1;
                extractor.release();
            }
            return started;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (RuntimeException ignored) {
                }
                muxer.release();
            }
        }
    }
}
