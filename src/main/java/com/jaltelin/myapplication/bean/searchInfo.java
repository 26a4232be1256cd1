/*
 * Plain holder for one search result, with thread and forum ids, author, subject, date, counts,
 * price, image, degree and column, all as private strings. SearchShopListAdapter reads degree,
 * price, subject, author, postdate and imgUrl from it; hits, replies, tid, fid and column are only
 * carried.
 */
package com.jaltelin.myapplication.bean;

public class searchInfo {
    private String tid;
    private String fid;
    private String author;
    private String subject;
    private String postdate;
    /**
     * Counts are strings, so any ordering by hits or replies needs parsing first, or "10" sorts
     * before "9".
     */
    private String hits;
    private String replies;
    private String price;
    private String imgUrl;
    private String degree;
    private String column;

    public String getdegree() {
        return degree;
    }

    public void setdegree(String degree) {
        this.degree = degree;
    }

    public String getcolumn() {
        return column;
    }

    public void setcolumn(String column) {
        this.column = column;
    }

    public String gethits() {
        return hits;
    }

    public void sethits(String hits) {
        this.hits = hits;
    }

    public String getreplies() {
        return replies;
    }

    public void setreplies(String replies) {
        this.replies = replies;
    }

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String getimgUrl() {
        return imgUrl;
    }

    public void setimgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String gettid() {
        return tid;
    }

    public void settid(String tid) {
        this.tid = tid;
    }

    public String getfid() {
        return fid;
    }

    public void setfid(String fid) {
        this.fid = fid;
    }

    public String getauthor() {
        return author;
    }

    public void setauthor(String author) {
        this.author = author;
    }

    public String getsubject() {
        return subject;
    }

    public void setsubject(String subject) {
        this.subject = subject;
    }

    public String getpostdate() {
        return postdate;
    }

    public void setpostdate(String postdate) {
        this.postdate = postdate;
    }

    /**
     * Parameters follow field order exactly: tid, fid, author, subject, postdate, hits, replies,
     * price, imgUrl, degree, column.
     */
    public searchInfo(String tid,
                      String fid,
                      String author,
                      String subject,
                      String postdate,
                      String hits,
                      String replies,
                      String price,
                      String imgUrl,
                      String degree,
                      String column) {
        this.tid = tid;
        this.fid = fid;
        this.author = author;
        this.subject = subject;
        this.postdate = postdate;
        this.hits = hits;
        this.replies = replies;
        this.price = price;
        this.imgUrl = imgUrl;
        this.degree = degree;
        this.column = column;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public searchInfo() {
    }

}
