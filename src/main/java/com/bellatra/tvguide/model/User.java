package com.bellatra.tvguide.model;

public class User {
    private int id;
    private String name;
    private String email;
    private String gender;
    private int fav_prog_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFav_prog_id(int fav_prog_id) {
        this.fav_prog_id = fav_prog_id;
    }

    public String getFull_name() {
        return name;
    }
}
