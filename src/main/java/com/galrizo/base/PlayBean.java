package com.galrizo.base;

/**
 * One team event of the sign-up list: a picture (drawable id), what it is, when and where.
 */
public class PlayBean {
    private int playImg;
    private String content;
    private String date;
    private String place;

    public int getPlayImg() {
        return playImg;
    }

    public void setPlayImg(int playImg) {
        this.playImg = playImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
