/*
 * Records the microphone in one of two modes fixed at construction. Compressed mode uses
 * MediaRecorder to write AMR-NB in a 3GP container. Uncompressed mode picks the first usable
 * sample rate and runs an AudioRecord read loop on a background thread that appends PCM to a
 * RandomAccessFile. On stop it rewrites the 44-byte WAV header with the real size. A State field
 * gates the steps: prepare, start and stop each require the state the previous step leaves and
 * otherwise switch to ERROR, which blocks the later steps.
 */
package org.norletra.jni;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音: 不压缩时用AudioRecord录成16位单声道PCM的WAV文件(供SoundStretch变声), 压缩时用MediaRecorder录成AMR.
 * 用法: getInstanse → setOutputFile → prepare → start → stop → release.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";
    /**
     * 依次尝试的采样率
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;
    /**
     * 44 bytes is the 12-byte RIFF header plus the 24-byte fmt chunk plus the 8-byte data chunk
     * header.
     */
    private static final int HEADER_SIZE = 44;

    /**
     * The normal path is INITIALIZING, then READY after prepare, RECORDING after start and STOPPED
     * after stop. ERROR is reached from a failed step or a call out of order, and nothing leaves
     * ERROR or STOPPED except release.
     */
    private enum State {
        INITIALIZING, READY, RECORDING, STOPPED, ERROR
    }

    private final boolean compressed;
    private State state;
    private String filePath;

    // 不压缩时
    private AudioRecord audioRecord;
    private int sampleRate;
    private int bufferSize;
    private RandomAccessFile randomAccessWriter;
    private Thread recordThread;
    /**
     * Volatile so the record thread sees stop's false; the thread also clears it itself on a read
     * or write failure.
     */
    private volatile boolean recording;
    /**
     * Written only by the record thread. stop reads it after join, and the join makes the final
     * count visible.
     */
    private int payloadSize;

    // 压缩时
    private MediaRecorder mediaRecorder;

    /**
     * @param recordingCompressed true 录AMR, false 录WAV
     */
    public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
        // Each call builds a new recorder, and nothing is shared between instances.
        return new ExtAudioRecorder(recordingCompressed);
    }

    private ExtAudioRecorder(boolean compressed) {
        this.compressed = compressed;
        try {
            if (compressed) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                // Example: if 44100 is rejected and getMinBufferSize(22050, …) returns 1800, then
                // sampleRate becomes 22050 and bufferSize 3600 bytes.
                for (int rate : SAMPLE_RATES) {
                    int minSize = AudioRecord.getMinBufferSize(rate, CHANNEL, ENCODING);
                    if (minSize > 0) {
                        sampleRate = rate;
                        // The doubled size serves both as AudioRecord's internal buffer and as the
                        // chunk size for each read.
                        bufferSize = minSize * 2;
                        break;
                    }
                }
                // A sampleRate still at 0 means no listed rate was accepted.
                if (sampleRate == 0) {
                    throw new IllegalStateException("no supported sample rate");
                }
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, CHANNEL, ENCODING, bufferSize);
                // AudioRecord can be built without throwing yet still be unusable, so its state is
                // checked explicitly.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord initialization failed");
                }
            }
            state = State.INITIALIZING;
        } catch (RuntimeException e) {
            Log.e(TAG, "init failed", e);
            state = State.ERROR;
        }
    }

    /**
     * Only takes effect in INITIALIZING; in any other state the path is ignored. It must come
     * before prepare, which refuses a null path.
     */
    public void setOutputFile(String path) {
        if (state == State.INITIALIZING) {
            filePath = path;
            if (compressed) {
                mediaRecorder.setOutputFile(path);
            }
        }
    }

    /**
     * 准备录音: 不压缩时先写一个大小为0的WAV头, stop时补上真实大小
     */
    public void prepare() {
        // Calling prepare before setOutputFile leaves filePath null, which also ends in ERROR.
        if (state != State.INITIALIZING || filePath == null) {
            Log.e(TAG, "prepare() called in state " + state);
            state = State.ERROR;
            return;
        }
        try {
            if (compressed) {
                mediaRecorder.prepare();
            } else {
                randomAccessWriter = new RandomAccessFile(filePath, "rw");
                // Truncating first keeps the tail of an older, longer file from surviving after
                // the new data.
                randomAccessWriter.setLength(0);
                // Writes a placeholder header with a size of 0 and leaves the file pointer at the
                // end, where the PCM data will follow.
                writeHeader(0);
                payloadSize = 0;
            }
            state = State.READY;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare failed", e);
            state = State.ERROR;
        }
    }

    public void start() {
        if (state != State.READY) {
            Log.e(TAG, "start() called in state " + state);
            state = State.ERROR;
            return;
        }
        if (compressed) {
            mediaRecorder.start();
        } else {
            audioRecord.startRecording();
            // The flag is set before the thread starts, so the loop does not see false and exit at
            // once.
            recording = true;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeSamples();
                }
            }, TAG);
            recordThread.start();
        }
        state = State.RECORDING;
    }

    /**
     * 录音线程: 把读到的PCM数据追加到文件
     */
    private void writeSamples() {
        byte[] buffer = new byte[bufferSize];
        // The loop runs until stop clears the flag or a read or write fails.
        while (recording) {
            // read blocks until data arrives. A result of 0 just loops again, and a negative error
            // code ends recording.
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                try {
                    // Writes at the current file pointer, which writeHeader left at the end of the
                    // file.
                    randomAccessWriter.write(buffer, 0, read);
                    // At 44100 Hz, 16-bit mono, this grows by 88,200 bytes each second.
                    payloadSize += read;
                } catch (IOException e) {
                    Log.e(TAG, "write failed", e);
                    recording = false;
                }
            } else if (read < 0) {
                recording = false;
            }
        }
    }

    /**
     * 停止录音; 不压缩时补全WAV头并关闭文件
     */
    public void stop() {
        if (state != State.RECORDING) {
            Log.e(TAG, "stop() called in state " + state);
            state = State.ERROR;
            return;
        }
        if (compressed) {
            mediaRecorder.stop();
        } else {
            // The flag is cleared first and AudioRecord stopped, so the thread leaves its loop.
            // The join then makes sure the header is rewritten only after the last write.
            recording = false;
            audioRecord.stop();
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and stopping goes on, so the header is still
                // written.
                Thread.currentThread().interrupt();
            }
            try {
                // The real sizes are written over the placeholder, and the file is closed.
                writeHeader(payloadSize);
                randomAccessWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "finish wav failed", e);
                state = State.ERROR;
                return;
            }
        }
        state = State.STOPPED;
    }

    /**
     * 释放录音资源. 录音中调用时先停止.
     */
    public void release() {
        // Stopping first means a WAV released during recording still gets a finished header.
        if (state == State.RECORDING) {
            stop();
        }
        if (compressed) {
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
        } else {
            if (randomAccessWriter != null) {
                try {
                    // After stop has closed the file, this second close has no effect.
                    randomAccessWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * 在文件开头写44字节的WAV(RIFF)头, dataSize为PCM数据字节数
     */
    private void writeHeader(int dataSize) throws IOException {
        // Example: 44100 × 1 × 16 / 8 = 88,200 bytes per second.
        int byteRate = sampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
        randomAccessWriter.seek(0);
        randomAccessWriter.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, but WAV fields are little-endian, hence
        // reverseBytes. The RIFF size is the file length minus 8, so 88,200 data bytes give
        // 88,236.
        randomAccessWriter.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + dataSize));
        randomAccessWriter.writeBytes("WAVE");
        randomAccessWriter.writeBytes("fmt ");
        // 16 is the length of the PCM fmt chunk, and the format tag 1 that follows means
        // uncompressed PCM.
        randomAccessWriter.writeInt(Integer.reverseBytes(16));
        randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
        randomAccessWriter.writeShort(Short.reverseBytes(CHANNELS));
        randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate));
        randomAccessWriter.writeInt(Integer.reverseBytes(byteRate));
        // The block align is the bytes per frame: 1 × 16 / 8 = 2.
        randomAccessWriter.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
        randomAccessWriter.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
        randomAccessWriter.writeBytes("data");
        randomAccessWriter.writeInt(Integer.reverseBytes(dataSize));
        // Returns the file pointer to the end so that later writes append rather than overwrite.
        randomAccessWriter.seek(randomAccessWriter.length());
    }
}
