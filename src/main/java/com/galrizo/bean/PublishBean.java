/*
 * Holds one published team event as a LitePal row: title, date, time, address and head count as
 * text, with the picture as raw bytes. Saving and querying come from LitePalSupport.
 */
package com.galrizo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A published team event, stored with LitePal.
 */
public class PublishBean extends LitePalSupport {
    private String title;
    private String date;
    private String time;
    private String address;
    /**
     * The head count is kept as text, not as a number.
     */
    private String num;
    /**
     * The picture's encoded bytes are stored with the row as a byte array.
     */
    private byte[] img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public byte[] getImg() {
        return img;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }
}
