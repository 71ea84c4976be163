/*
 * A mutable record filled field by field; PlayerReceiver builds one per broadcast and hands that
 * same instance to every listener. Only artist and track can be read back.
 */
package com.minevo.soundamplifier.equalizer.models;

/**
 * What a music player last reported: its package, track, artist, album id and playing state.
 */
public class Music {
    private String packageName;
    private boolean playing;
    private String artist;
    private String track;
    /**
     * 0 when the broadcast carried no album id.
     */
    private long albumId;

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
