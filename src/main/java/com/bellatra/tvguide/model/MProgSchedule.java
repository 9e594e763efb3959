/*
 * Flat, mutable record of one schedule entry: channel id and name, programme name, date and time
 * as raw strings, an icon URL, and an int isLike flag. No method checks or converts anything, so
 * formats and allowed values are set wherever instances are filled and read.
 */
package com.bellatra.tvguide.model;

public class MProgSchedule {
    private int id;
    private int channel_id;
    /**
     * The field and its accessor pair share the spelling channle_name, so a rename has to change
     * all three together to keep callers compiling.
     */
    private String channle_name;
    private String prog_name;
    private String prog_date;
    private String prog_time;
    private String genre_icon_url;
    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannle_name() {
        return channle_name;
    }

    public void setChannle_name(String channle_name) {
        this.channle_name = channle_name;
    }

    public String getProg_name() {
        return prog_name;
    }

    public void setProg_name(String prog_name) {
        this.prog_name = prog_name;
    }

    public String getProg_date() {
        return prog_date;
    }

    public void setProg_date(String prog_date) {
        this.prog_date = prog_date;
    }

    public String getProg_time() {
        return prog_time;
    }

    public void setProg_time(String prog_time) {
        this.prog_time = prog_time;
    }

    public String getGenre_icon_url() {
        return genre_icon_url;
    }

    public void setGenre_icon_url(String genre_icon_url) {
        this.genre_icon_url = genre_icon_url;
    }
}
