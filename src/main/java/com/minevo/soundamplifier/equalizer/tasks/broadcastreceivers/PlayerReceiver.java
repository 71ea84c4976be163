/*
 * Each subclass fixes one player package. onReceive saves the broadcast to SettingsPrefs before it
 * notifies anyone, so a listener that reads the settings already sees the new track. Missing
 * extras arrive as a null artist or track, false for playing and 0 for the album id, and they are
 * stored that way.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.soundamplifier.equalizer.models.Music;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

import java.util.ArrayList;

import ui.listeners.MusicNotifier;

/**
 * Shared by every player's receiver: a player broadcast's artist, track, playing state and album
 * id are stored with the player's package, then every MusicNotifier listener is told.
 */
public abstract class PlayerReceiver extends BroadcastReceiver {
    /**
     * Stored as the source whatever app actually sent the broadcast.
     */
    private final String playerPackage;

    protected PlayerReceiver(String playerPackage) {
        this.playerPackage = playerPackage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String artist = intent.getStringExtra("artist");
        String track = intent.getStringExtra("track");
        boolean playing = intent.getBooleanExtra("playing", false);
        long albumId = intent.getLongExtra("albumId", 0);

        SettingsPrefs.setPackage(context, playerPackage);
        SettingsPrefs.setArtist(context, artist);
        SettingsPrefs.setTrack(context, track);
        SettingsPrefs.setState(context, playing);
        SettingsPrefs.setAlbumId(context, albumId);

        // One Music object is shared by all listeners, so a change made by one listener is seen by
        // the next.
        Music music = new Music();
        music.setPackage(playerPackage);
        music.setArtist(artist);
        music.setTrack(track);
        music.setPlaying(playing);
        music.setAlbumId(albumId);
        // A copy, since listeners are added from another thread.
        for (MusicNotifier.MusicListener listener : new ArrayList<>(MusicNotifier.getInstance().listeners)) {
            listener.onTrackChanged(music);
        }
    }
}
