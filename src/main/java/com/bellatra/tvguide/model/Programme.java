/*
 * Mutable record of one programme listing, holding channel, timing, description, rating, credit
 * names and several integer ids and flags in one object that other code fills field by field
 * through setters. Times, dates and the rating are kept as strings exactly as given, and int
 * fields default to 0, so a 0 cannot be told apart from an unset value. No accessor validates or
 * converts, so any format or range rule lives with the code that builds and reads these objects.
 */
package com.bellatra.tvguide.model;

public class Programme {
    private int id;
    private int type_id;
    private int channel_id;
    private String title;
    private String cover_url;
    private String genre_url;
    /**
     * start_time and end_time are separate strings; nothing here checks that the end follows the
     * start or that both share one format.
     */
    private String start_time;
    private String end_time;
    private String description;
    /**
     * The date sits apart from the two times; nothing here combines them.
     */
    private String prog_date;
    /**
     * rating_value is a String, not a number, so sorting or comparing ratings numerically means
     * parsing it outside this class and handling text that is not numeric.
     */
    private String rating_value;
    /**
     * Several integer ids sit side by side here, but the getters and setters follow a different
     * order from the fields, so find accessors by name rather than position when editing.
     */
    private int repeat_id;
    private int is_on_time;
    private int production_id;
    private int act_vs_prog_id;
    private int prime_id;
    private int gallery_id;
    /**
     * director_name and artist_name each hold a single String, so any list of names is carried as
     * one piece of text.
     */
    private String director_name;
    private String artist_name;
    private String tag;
    private String channel_name;
    /**
     * is_like and is_alarmed are plain ints, not booleans; no method limits them to 0 and 1.
     */
    private int is_like;
    private int is_alarmed;
    private int remote_num;
    /**
     * alarm_min is stored unchecked, so negative or very large values pass through unchanged.
     */
    private int alarm_min;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getRepeat_id() {
        return repeat_id;
    }

    public void setRepeat_id(int repeat_id) {
        this.repeat_id = repeat_id;
    }

    public int getIs_on_time() {
        return is_on_time;
    }

    public void setIs_on_time(int is_on_time) {
        this.is_on_time = is_on_time;
    }

    public int getProduction_id() {
        return production_id;
    }

    public void setProduction_id(int production_id) {
        this.production_id = production_id;
    }

    public int getAct_vs_prog_id() {
        return act_vs_prog_id;
    }

    public void setAct_vs_prog_id(int act_vs_prog_id) {
        this.act_vs_prog_id = act_vs_prog_id;
    }

    public int getPrime_id() {
        return prime_id;
    }

    public void setPrime_id(int prime_id) {
        this.prime_id = prime_id;
    }

    public int getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(int gallery_id) {
        this.gallery_id = gallery_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_alarmed() {
        return is_alarmed;
    }

    public void setIs_alarmed(int is_alarmed) {
        this.is_alarmed = is_alarmed;
    }

    public int getRemote_num() {
        return remote_num;
    }

    public void setRemote_num(int remote_num) {
        this.remote_num = remote_num;
    }

    public int getAlarm_min() {
        return alarm_min;
    }

    public void setAlarm_min(int alarm_min) {
        this.alarm_min = alarm_min;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getGenre_url() {
        return genre_url;
    }

    public void setGenre_url(String genre_url) {
        this.genre_url = genre_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProg_date() {
        return prog_date;
    }

    public void setProg_date(String prog_date) {
        this.prog_date = prog_date;
    }

    public String getRating_value() {
        return rating_value;
    }

    public void setRating_value(String rating_value) {
        this.rating_value = rating_value;
    }

    public String getDirector_name() {
        return director_name;
    }

    public void setDirector_name(String director_name) {
        this.director_name = director_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
