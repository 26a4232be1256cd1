/*
 * Plain holder for one friend entry linking a uid to a friendid, with join date, display name and
 * icon, all as strings and settable individually or all at once.
 */
package com.jaltelin.myapplication.bean;

public class friendsInfo {
    private String uid;
    private String friendid;
    private String joindate;
    private String icon;
    private String username;



    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }
    public String geticon() {
        return icon;
    }

    public void seticon(String icon) {
        this.icon = icon;
    }

    public String getuid() {
        return uid;
    }

    public void setuid(String uid) {
        this.uid = uid;
    }

    public String getfriendid() {
        return friendid;
    }

    public void setfriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getjoindate() {
        return joindate;
    }

    public void setjoindate(String joindate) {
        this.joindate = joindate;
    }

    /**
     * The constructor takes username before icon, the reverse of their field order, so calls must
     * follow this signature.
     */
    public friendsInfo(String uid, String friendid, String joindate,String username,String icon) {
        this.uid = uid;
        this.friendid = friendid;
        this.joindate = joindate;
        this.username=username;
        this.icon = icon;
    }

    /**
     * All fields start null.
     */
    public friendsInfo() {
    }

}
