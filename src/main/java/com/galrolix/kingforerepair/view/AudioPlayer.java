/*
 * Plays audio from a URL through one MediaPlayer held in a static field and shared by all callers.
 * play creates the player on first use and resets it on later calls, then prepares and starts it.
 * release frees the player and clears the field, so the next play builds a fresh one.
 */
package com.galrolix.kingforerepair.view;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {
    private static MediaPlayer player;

    public static void play(String url, MediaPlayer.OnCompletionListener onCompletionListener){
        if(player == null){
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to its idle state so the next play can set a
                    // new source; returning false lets the completion listener fire as well.
                    player.reset();
                    return false;
                }
            });
        }else{
            player.reset();
        }
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(url);
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void release(){
        if(player != null) {
            player.release();
            player = null;
        }
    }
}
