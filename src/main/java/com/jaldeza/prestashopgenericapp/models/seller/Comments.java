/*
 * Gson model for one review left on a seller, holding its id, author, date, title, text and rating
 * as strings.
 */
package com.jaldeza.prestashopgenericapp.models.seller;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that a Seller_info, which holds an array of these, can be serialized. All fields
 * are Strings, so no further types need the interface.
 */
public class Comments implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("commented_by")
    private String commented_by;

    @SerializedName("comment_date")
    private String comment_date;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    /**
     * The rating is kept as text. Any numeric display must parse it and handle null when the key
     * is absent.
     */
    @SerializedName("rating")
    private String rating;

    public String getComment_date() {
        return comment_date;
    }

    public String getCommented_by() {
        return commented_by;
    }

    public String getId() {
        return id;
    }

    public String getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public void setCommented_by(String commented_by) {
        this.commented_by = commented_by;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
