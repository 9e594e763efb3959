/*
 * Mutable record describing one top-rated programme, carrying both its own id and a prog_id, plus
 * title, image URL, times, date, description, rating, credits and several int ids. Accessors store
 * and return values unchecked, and text fields such as the times and rating stay as raw strings,
 * so their formats are set by whoever fills the object.
 */
package com.bellatra.tvguide.model;

public class TopRatedProg {
    private int id;
    /**
     * id and prog_id are separate ints; nothing here ties one to the other or to a Programme id.
     */
    private int prog_id;
    private String prog_title;
    private String prog_url;
    private String start_time;
    private String end_time;
    private String description;
    private String prog_date;
    /**
     * rating_value is a String, so ranking by it numerically needs parsing and a rule for
     * non-numeric text outside this class.
     */
    private String rating_value;
    private int repeat_id;
    private int production_id;
    /**
     * artists and directors are each one String; any multiple names travel as a single piece of
     * text.
     */
    private String artists;
    private String directors;
    private int gallery_id;
    private int type_id;
    private String tag;
    /**
     * channel_id is declared last and its accessors come last too; like the other ints it reads 0
     * until set.
     */
    private int channel_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProg_id() {
        return prog_id;
    }

    public void setProg_id(int prog_id) {
        this.prog_id = prog_id;
    }

    public String getRating_value() {
        return rating_value;
    }

    public void setRating_value(String rating_value) {
        this.rating_value = rating_value;
    }

    public String getProg_title() {
        return prog_title;
    }

    public void setProg_title(String prog_title) {
        this.prog_title = prog_title;
    }

    public String getProg_url() {
        return prog_url;
    }

    public void setProg_url(String prog_url) {
        this.prog_url = prog_url;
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

    public int getRepeat_id() {
        return repeat_id;
    }

    public void setRepeat_id(int repeat_id) {
        this.repeat_id = repeat_id;
    }

    public int getProduction_id() {
        return production_id;
    }

    public void setProduction_id(int production_id) {
        this.production_id = production_id;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public int getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(int gallery_id) {
        this.gallery_id = gallery_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}
