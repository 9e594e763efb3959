/*
 * Mutable holder of four values read and written through getter and setter pairs: an artist name,
 * a drama id, and that drama's name and photo string, all stored as given with no checks.
 */
package com.bellatra.tvguide.model;

public class ModelVideoDownload {
    private String artist_name;
    /**
     * An int, so an unset id reads as 0.
     */
    private int drama_id;
    private String drama_name;
    private String drama_photo;

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public int getDrama_id() {
        return drama_id;
    }

    public void setDrama_id(int drama_id) {
        this.drama_id = drama_id;
    }

    public String getDrama_name() {
        return drama_name;
    }

    public void setDrama_name(String drama_name) {
        this.drama_name = drama_name;
    }

    public String getDrama_photo() {
        return drama_photo;
    }

    public void setDrama_photo(String drama_photo) {
        this.drama_photo = drama_photo;
    }
}
