/*
 * Notification record with getters only, for id, title, description and image; being Serializable
 * lets it travel in an Intent extra.
 */
package com.selbevex.mykora.models;

import java.io.Serializable;

public class Notification implements Serializable {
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
