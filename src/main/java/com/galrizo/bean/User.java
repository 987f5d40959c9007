/*
 * Holds the user's profile as one LitePal row: a nick, two int choices, birthday, hometown and
 * signature as text, and the head picture as bytes. Persistence comes from LitePalSupport.
 */
package com.galrizo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The registered profile, stored with LitePal.
 */
public class User extends LitePalSupport {
    private String nick;
    /**
     * 1 单身, 2 恋爱中, 3 已婚; 0 when none was chosen.
     */
    private int affective;
    /**
     * An int code for the chosen option. The tests expect 1 to highlight sex_orientation_1_tv on
     * the personal page.
     */
    private int sex_orientation;
    /**
     * Kept as text; the tests store and show it in the form 1993-08-08.
     */
    private String birthday;
    /**
     * The head picture as encoded image bytes. The personal page shows it as a drawable.
     */
    private byte[] headimg;
    private String hometown;
    private String signature;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getAffective() {
        return affective;
    }

    public void setAffective(int affective) {
        this.affective = affective;
    }

    public int getSex_orientation() {
        return sex_orientation;
    }

    public void setSex_orientation(int sex_orientation) {
        this.sex_orientation = sex_orientation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public byte[] getHeadimg() {
        return headimg;
    }

    public void setHeadimg(byte[] headimg) {
        this.headimg = headimg;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
