/*
 * Records the microphone (16 kHz mono PCM from AudioRecord) straight into an MP3 file, encoded by
 * the pure-Java LAME port jump3r on the recording thread. One recording runs at a time: stop
 * discards the file, finish closes it and reports it to the RecordCallback (from the recording
 * thread). getVolume gives the loudness of the latest buffer in decibels (about 40 to 90 when
 * speaking).
 */
package com.galrolix.kingforerepair.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.galrolix.hplib.util.LogUtils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LameRecorder {

    private static final int SAMPLE_RATE = 16000;

    private static LameRecorder instance;

    private RecordCallback recordCallback;
    private Recording recording;
    /**
     * Written by the recording thread and read by getVolume on any thread; volatile makes each new
     * value visible without locking.
     */
    private volatile int volume;

    public static synchronized LameRecorder getInstance() {
        if (instance == null) {
            instance = new LameRecorder();
        }
        return instance;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    /**
     * 开始录音，写入 mp3Path
     */
    public void startRecording(String mp3Path) {
        // Each call gets a fresh Recording with its own flags, and that object is the only link
        // between the caller and the thread it starts.
        recording = new Recording(mp3Path);
        new Thread(recording).start();
    }

    /**
     * 取消录音，删除文件
     */
    public void stopRecording() {
        if (recording != null) {
            // stop and finish only signal the thread. The delete or the callback happens later on
            // the recording thread, once the current read returns.
            recording.end(true);
        }
    }

    /**
     * 完成录音，保存文件后回调
     */
    public void finishRecording() {
        if (recording != null) {
            recording.end(false);
        }
    }

    public int getVolume() {
        return volume;
    }

    private class Recording implements Runnable {
        private final String path;
        private volatile boolean running = true;
        private volatile boolean discard;

        Recording(String path) {
            this.path = path;
        }

        /**
         * discard is written before the volatile running flag is cleared, so when the loop sees
         * running false it also sees the chosen discard.
         */
        void end(boolean discard) {
            this.discard = discard;
            running = false;
        }

        @Override
        public void run() {
            File file = new File(path);
            file.getParentFile().mkdirs();
            LameEncoder encoder = new LameEncoder(
                    new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            // 100 ms per read, so volume and stop react quickly.
            byte[] pcm = new byte[SAMPLE_RATE / 10 * 2];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            // pcm holds 16000 / 10 × 2 = 3200 bytes (1600 samples), and the record buffer takes
            // that size or the platform minimum, whichever is larger.
            int bufferSize = Math.max(pcm.length, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // samples counts 16-bit samples, read / 2 per read. The reported length truncates: 53
            // reads of 1600 samples give 84800 samples, which is 5 seconds.
            long samples = 0;
            try (FileOutputStream out = new FileOutputStream(file)) {
                audioRecord.startRecording();
                while (running) {
                    int read = audioRecord.read(pcm, 0, pcm.length);
                    if (read > 0) {
                        volume = calculateVolume(pcm, read);
                        // encodeBuffer returns how many MP3 bytes it produced, which can be 0
                        // while it gathers a frame, and exactly that many are written.
                        out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
                        samples += read / 2;
                    }
                }
                // encodeFinish flushes what the encoder still holds; it runs only when the loop
                // ends without an exception, and a failed write instead marks the partial file for
                // deletion.
                out.write(mp3, 0, encoder.encodeFinish(mp3));
            } catch (IOException e) {
                LogUtils.logError("录音失败：" + e.getMessage());
                discard = true;
            } finally {
                // Runs on success and on failure alike: it frees the microphone and the encoder
                // and zeroes volume, so getVolume reads 0 once recording ends.
                audioRecord.stop();
                audioRecord.release();
                encoder.close();
                volume = 0;
            }

            if (discard) {
                file.delete();
            } else if (recordCallback != null) {
                // Called on the recording thread, so a callback that touches views must post to
                // the main thread.
                recordCallback.onRecordSaved((int) (samples / SAMPLE_RATE), path);
            }
        }
    }

    /**
     * 16 位小端 PCM 的分贝值：10·log10(均方值)
     */
    private static int calculateVolume(byte[] pcm, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to 0..255 and the high byte keeps its sign; for example,
            // bytes 0x18 and 0xFC give −1024 | 24 = −1000. A square is at most 32768², which still
            // fits in an int.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += sample * sample;
        }
        double mean = sum / (length / 2);
        // A steady amplitude of 1000 gives a mean of 10⁶ and 60 dB, and full scale gives about 90.
        // A mean of 1 or less returns 0, so log10 never sees 0.
        return mean > 1 ? (int) (10 * Math.log10(mean)) : 0;
    }
}
