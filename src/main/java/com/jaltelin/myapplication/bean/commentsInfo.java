/*
 * Plain holder for one comment: the poster's uid, username and photo, the tid it belongs to, its
 * post date, its HTML body and its floor. It can be built all at once by the constructor or field
 * by field through setters; all values are strings, so the floor is not numeric and sorts as text
 * unless parsed.
 */
package com.jaltelin.myapplication.bean;

public class commentsInfo {
    private String uid;
    private  String username;
    private  String userPhoto;
    private String tid;
    private String postdate;
    /**
     * The body is kept as raw HTML; rendering or escaping is left to whoever displays it.
     */
    private String html;
    private String floor;

    public String getfloor() {
        return floor;
    }

    public void setfloor(String floor) {
        this.floor = floor;
    }

    public String getuid() {
        return uid;
    }

    public void setuid(String uid) {
        this.uid = uid;
    }

    public  String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public  String getuserPhoto() {
        return userPhoto;
    }

    public void setuserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String gettid() {
        return tid;
    }

    public void settid(String tid) {
        this.tid = tid;
    }

    public String getpostdate() {
        return postdate;
    }

    public void setpostdate(String postdate) {
        this.postdate = postdate;
    }

    public String gethtml() {
        return html;
    }

    public void sethtml(String html) {
        this.html = html;
    }



    /**
     * Parameter order matches field order: uid, username, userPhoto, tid, postdate, html, floor.
     */
    public commentsInfo(String uid,
                        String username,
                        String userPhoto,
                        String tid,
                        String postdate,
                        String html,
                        String floor) {
        this.uid = uid;
        this.username = username;
        this.userPhoto = userPhoto;
        this.tid = tid;
        this.postdate = postdate;
        this.html = html;
        this.floor = floor;
    }

    /**
     * Leaves every field null until set.
     */
    public commentsInfo() {
    }

}
