package com.bellatra.tvguide.model;

public class ProgrammeType {
    private int id;
    private String genre_eng;
    private String genre_ban;
    private String color_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGenre_eng() {
        return genre_eng;
    }

    public void setGenre_eng(String genre_eng) {
        this.genre_eng = genre_eng;
    }

    public String getGenre_ban() {
        return genre_ban;
    }

    public void setGenre_ban(String genre_ban) {
        this.genre_ban = genre_ban;
    }

    public String getColor_url() {
        return color_url;
    }

    public void setColor_url(String color_url) {
        this.color_url = color_url;
    }
}
