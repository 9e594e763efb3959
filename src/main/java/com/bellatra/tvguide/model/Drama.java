package com.bellatra.tvguide.model;

public class Drama {
    private int id;
    private String name;
    private String img_url;
    private String video_url;
    private String tag;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
