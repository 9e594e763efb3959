/*
 * Mutable settings record with int options for image copying, notification, time setup, alert
 * type, reminder and language, plus an id and a status string. Two fields start from non-zero
 * values, so a freshly built object differs from an all-zero one.
 */
package com.bellatra.tvguide.model;

public class ProjectSetting {

    private int id;
    private int copyImage;
    private int notification;
    private int time_setup;
    /**
     * The spelling alart_type is carried into getAlart_type and setAlart_type, so renaming means
     * changing all three.
     */
    private int alart_type;
    /**
     * reminder begins at 10 and language at 1 unless a setter overrides them; the other ints begin
     * at 0.
     */
    private int reminder = 10;
    private int language=1;
    private String status;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getCopyImage() {
        return copyImage;
    }
    public void setCopyImage(int copyImage) {
        this.copyImage = copyImage;
    }
    public int getNotification() {
        return notification;
    }
    public void setNotification(int notification) {
        this.notification = notification;
    }
    public int getTime_setup() {
        return time_setup;
    }
    public void setTime_setup(int time_setup) {
        this.time_setup = time_setup;
    }
    public int getAlart_type() {
        return alart_type;
    }
    public void setAlart_type(int alart_type) {
        this.alart_type = alart_type;
    }
    public int getReminder() {
        return reminder;
    }
    public void setReminder(int reminder) {
        this.reminder = reminder;
    }
    public int getLanguage() {
        return language;
    }
    public void setLanguage(int language) {
        this.language = language;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
