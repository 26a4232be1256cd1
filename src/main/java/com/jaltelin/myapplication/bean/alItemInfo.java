/*
 * Plain string holder that combines item fields (subject, price, degree, image) with forum fields
 * (name, fid, forumadmin, bbsnums) and a redirect pair, filled either by the eighteen-argument
 * constructor or by setters after the empty constructor. Every field is a string with package
 * access, so classes in the same package can also read and write them directly.
 */
package com.jaltelin.myapplication.bean;

public class alItemInfo {

    /**
     * Dates, prices and counts are all kept as strings; any arithmetic or comparison needs
     * explicit parsing by the caller.
     */
    String postdate;
    String price;
    String tid;
    String degree;
    String author;
    String column;
    String imgUrl;
    String subject;
    String content;
    String name;
    String fid;
    String forumadmin;
    String shoptime;
    String color;
    String position;
    String bbsnums;
    /**
     * redirectUrl and redirect are stored independently; nothing here ties one to the other.
     */
    String redirectUrl;
    String redirect;

    public String getredirectUrl() {
        return redirectUrl;
    }

    public void setredirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getredirect() {
        return redirect;
    }

    public void setredirect(String redirect) {
        this.redirect = redirect;
    }


    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getforumadmin() {
        return forumadmin;
    }

    public void setforumadmin(String forumadmin) {
        this.forumadmin = forumadmin;
    }

    public String getfid() {
        return fid;
    }

    public void setfid(String fid) {
        this.fid = fid;
    }

    public String getshoptime() {
        return shoptime;
    }

    public void setshoptime(String shoptime) {
        this.shoptime = shoptime;
    }

    public String getcolor() {

        return color;
    }

    public void setcolor(String color) {
        this.color = color;
    }

    public String getposition() {
        return position;
    }

    public void setposition(String position) {
        this.position = position;
    }

    public String getbbsnums() {
        return bbsnums;
    }

    public void setbbsnums(String bbsnums) {
        this.bbsnums = bbsnums;
    }

    public String getsubject() {
        return subject;
    }

    public void setsubject(String subject) {
        this.subject = subject;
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

    public String getauthor() {
        return author;
    }

    public void setauthor(String author) {
        this.author = author;
    }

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

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String getpostdate() {
        return postdate;
    }

    public void setpostdate(String postdate) {
        this.postdate = postdate;
    }


    /**
     * All eighteen parameters are strings, so the compiler cannot catch a misordered call. The
     * order is postdate, price, tid, degree, redirectUrl, redirect, author, column, imgUrl,
     * subject, content, name, fid, forumadmin, shoptime, color, position, bbsnums; redirectUrl and
     * redirect come fifth and sixth, not last as in the field list.
     */
    public alItemInfo(String postdate,
                      String price,
                      String tid,
                      String degree,
                      String redirectUrl,
                      String redirect,
                      String author,
                      String column,
                      String imgUrl,
                      String subject,
                      String content,
                      String name,
                      String fid,
                      String forumadmin,
                      String shoptime,
                      String color,
                      String position,
                      String bbsnums
    ) {
        this.tid = tid;
        this.content = content;
        this.column = column;
        this.degree = degree;
        this.author = author;
        this.price = price;
        this.postdate = postdate;
        this.imgUrl = imgUrl;
        this.subject = subject;
        this.name = name;
        this.fid = fid;
        this.forumadmin = forumadmin;
        this.shoptime = shoptime;
        this.color = color;
        this.position = position;
        this.bbsnums = bbsnums;
        this.redirectUrl = redirectUrl;
        this.redirect = redirect;
    }

    /**
     * Every field starts null, so getters return null until the matching setter runs.
     */
    public alItemInfo() {
    }

}
