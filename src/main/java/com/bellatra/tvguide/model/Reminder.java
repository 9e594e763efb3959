package com.bellatra.tvguide.model;

public class Reminder {
    private int id;
    private int program_id;
    private int intent_id;
    private int user_id;
    private String myZone_alarm_time;
    private String program_title;
    private String program_Time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public int getIntent_id() {
        return intent_id;
    }

    public void setIntent_id(int intent_id) {
        this.intent_id = intent_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getMyZone_alarm_time() {
        return myZone_alarm_time;
    }

    public void setMyZone_alarm_time(String myZone_alarm_time) {
        this.myZone_alarm_time = myZone_alarm_time;
    }

    public String getProgram_title() {
        return program_title;
    }

    public void setProgram_title(String program_title) {
        this.program_title = program_title;
    }

    public String getProgram_Time() {
        return program_Time;
    }
}
