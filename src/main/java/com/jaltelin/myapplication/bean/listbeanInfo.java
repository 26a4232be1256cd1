/*
 * Plain holder for one category entry with name, fid, left-hand title and an image flag, all
 * stored as strings.
 */
package com.jaltelin.myapplication.bean;

public class listbeanInfo {
    /**
     * The image flag is a string, so callers compare its text rather than test a boolean.
     */
    String isImg;
    String cateName;
    String fid;
    String lefttitle;

    public String getisImg() {
        return isImg;
    }

    public void setisImg(String isImg) {
        this.isImg = isImg;
    }

    public String getcateName() {
        return cateName;
    }

    /**
     * This is the setter for cateName despite its name; there is no setcateName.
     */
    public void setname(String cateName) {
        this.cateName = cateName;
    }

    public String getfid() {
        return fid;
    }

    public void setfid(String fid) {
        this.fid = fid;
    }

    public String getlefttitle() {
        return lefttitle;
    }

    public void setlefttitle(String lefttitle) {
        this.lefttitle = lefttitle;
    }

    /**
     * Argument order is cateName, fid, lefttitle, isImg, which differs from the field order where
     * isImg comes first.
     */
    public listbeanInfo(String cateName,
                   String fid,
                   String lefttitle,
                        String isImg) {
        this.cateName = cateName;
        this.fid = fid;
        this.lefttitle = lefttitle;
        this.isImg = isImg;
    }
    public listbeanInfo() {
    }
}
