package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Review implements Serializable {

    private String name;
    private String comment;

    //дата публикации отзыва
    private String ctime;
    /**
     * Fractional marks are allowed; 0 if the key is missing.
     */
    private double rating = 0;

    @SerializedName("images")
    private List<Image> imageList;

    /**
     * Turns "&quot;" into a double quote, then strips anything shaped like a tag, "<...>". Each
     * step writes back to comment, so the stored text changes on the first call. The order
     * matters: a quote restored first cannot form a tag. Null stays null.
     */
    public String getComment() {
        if(comment == null){
            return null;
        }
        this.comment = comment.replaceAll("\\&quot\\;", "\"");
        return this.comment = comment.replaceAll("\\<[^>]*>","");
    }

    public String getCtime() {
        return ctime;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public String getName() {
        return name;
    }

    public double getRating() {
        return rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

}
