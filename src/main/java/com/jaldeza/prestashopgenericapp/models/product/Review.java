/*
 * Gson model for one product review that maps the server's keys onto differently named fields:
 * content to comment, date_add to date_added, grade to rating and customer_name to nick.
 */
package com.jaldeza.prestashopgenericapp.models.product;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("content")
    private String comment;

    @SerializedName("title")
    private String title;

    @SerializedName("date_add")
    private String date_added;

    /**
     * The grade arrives as a string, so any star display must parse it and decide how to treat
     * null or non-numeric text.
     */
    @SerializedName("grade")
    private String rating;

    @SerializedName("customer_name")
    private String nick;

    /**
     * The useful and advice counters are also kept as strings, and no getter here converts them.
     */
    @SerializedName("total_useful")
    private String totalUseful;

    @SerializedName("total_advice")
    private String totalAdvice;

    public String getComment() {
        return comment;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getNick() {
        return nick;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalAdvice() {
        return totalAdvice;
    }

    public String getTotalUseful() {
        return totalUseful;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAdvice(String totalAdvice) {
        this.totalAdvice = totalAdvice;
    }

    public void setTotalUseful(String totalUseful) {
        this.totalUseful = totalUseful;
    }
}
