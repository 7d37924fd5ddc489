/*
 * Plays audio files and makes pitch-changed copies of one recorded WAV. Every file path is
 * soundPath concatenated with a file name, so setSoundPath must be called first, with a trailing
 * separator. createSoundFile turns the source file (sourceSoundName, "source.wav" by default) into
 * one output per requested SoundType through the native soundStretch. It records them by argument
 * position in soundPaths and soundFiles, and createUnitySoundFile then copies one of them to the
 * file named by setUnitySoundFile(String). The delete methods remove files on an AsyncTask.
 */
package com.obbefen.arleague.arshow.ui.activity.unity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.norletra.jni.AndroidJNI;

public class UnityRecordEngine {

    public enum SoundType {
        MY,
        UNCLE,
        LOVELY
    }


    private MediaPlayer mediaPlayer;

    public UnityRecordEngine(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private Context context;

    private String soundPath;
    /**
     * Three slots, one per SoundType, filled by argument position: createSoundFile(UNCLE) writes
     * index 0, and more than three arguments overflow the arrays.
     */
    public String[] soundPaths = new String[3];
    public static final String ex = ".wav";
    public File[] soundFiles = new File[3];
    private File sourceFile;
    private File unitySoundFile;


    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, "播放失败，请重试",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A playing track is stopped, and reset returns the player to its idle state, the only
        // state in which setDataSource is allowed.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so start follows only once the file is loaded; an
            // IOException resets the player and shows a toast, while an IllegalStateException is
            // only logged.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            Toast.makeText(context, "播放失败，请重试",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    private String sourceSoundName = "source.wav";

    public String getSourceSoundName() {
        return sourceSoundName;
    }

    public void setSourceSoundName(String sourceSoundName) {
        this.sourceSoundName = sourceSoundName;
    }

    public void createFile() {
        // Plain concatenation: soundPath "/a/" gives "/a/source.wav"; createFile must run before
        // deleteAllSoundFile can delete the source.
        sourceFile = new File(getSoundPath() + getSourceSoundName());
    }

    public File getUnitySoundFile() {
        return unitySoundFile;
    }

    public void setUnitySoundFile(File unitySoundFile) {
        this.unitySoundFile = unitySoundFile;
    }

    public void createSoundFile(SoundType... soundTypes) {

        String target = null;
        for (int i = 0; i < soundTypes.length; i++) {
            SoundType soundType = soundTypes[i];
            int pitch = 0;
            // Pitch per voice: MY 0, UNCLE -5, LOVELY 10, written to my.wav, uncle.wav and
            // lovely.wav.
            switch (soundType) {
                case MY:
                    pitch = 0;
                    target = "my.wav";
                    break;
                case UNCLE:
                    pitch = -5;
                    target = "uncle.wav";
                    break;
                case LOVELY:
                    pitch = 10;
                    target = "lovely.wav";
                    break;
            }
            String source = getSoundPath() + getSourceSoundName();
            target = getSoundPath() + target;
            // Only the pitch argument varies; the other two are 0.0F.
            AndroidJNI.soundStretch.process(source, target, 0.0F, pitch, 0.0F);
            soundPaths[i] = target;
            soundFiles[i] = new File(target);
        }

    }

    public void deleteSoundFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // unitySoundFile is read when the task runs, not when this method is called.
                ArshowIOUtil.forceDelete(unitySoundFile);
                return null;
            }
        }.execute();

    }

    public void createUnitySoundFile(int i) {
        try {
            // Needs setUnitySoundFile(String) and createSoundFile first; i is the position from
            // createSoundFile, not the enum order, and an IOException is only logged.
            FileUtils.copyFile(soundFiles[i], unitySoundFile);
            setUnitySoundFile(unitySoundFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setUnitySoundFile(String audioName) {
        // For example, "abc" becomes soundPath + "abc.wav".
        this.unitySoundFile = new File(getSoundPath() + audioName + ".wav");

    }

    public void deleteAllSoundFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (File soundFile : soundFiles) {
                    ArshowIOUtil.forceDelete(soundFile);
                }
                ArshowIOUtil.forceDelete(sourceFile);
                return null;
            }
        }.execute();


    }


}
