/*
 * Public-field holder of a date, a time and a checked flag, set by its only constructor.
 */
package com.bellatra.tvguide.model;

public class RepeatProgram {
    public String date;
    public String time;
    public boolean checked;

    public RepeatProgram(String date, String time, boolean checked) {
        this.date = date;
        this.time = time;
        this.checked = checked;
    }
}
