package com.selbevex.mykora.models;

public class Notification {
    int id;
    String title;
    String description;
    String img;

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImg() {
        return this.img;
    }
}
