package com.bellatra.tvguide.model;

public class DBManager {
    private int id;
    private String last_sync_time;

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_sync_time(String last_sync_time) {
        this.last_sync_time = last_sync_time;
    }
}
