package com.bellatra.tvguide.model;

public class ChannelNumber {
    private int id;
    private int chan_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChan_number() {
        return chan_number;
    }

    public void setChan_number(int chan_number) {
        this.chan_number = chan_number;
    }
}
