/*
 * Plain holder for one home-list entry whose eight fields are all strings, filled either through
 * the eight-argument constructor or through setters after the empty constructor. Fields have
 * package access, so classes in this package can read them without the getters.
 */
package com.jaltelin.myapplication.bean;

public class HomelistviewInfo {

    String postdate;
    String price;
    String tid;
    String degree;
    String author;
    String column;
    String imgUrl;
    String subject;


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
     * Parameter order differs from field order: postdate, price, tid, degree, author, column,
     * imgUrl, subject; passing arguments in field order would silently put values in the wrong
     * fields.
     */
    public HomelistviewInfo(String postdate,
                            String price,
                            String tid,
                            String degree,
                            String author,
                            String column,
                            String imgUrl,
                            String subject) {
        this.tid = tid;
        this.column = column;
        this.degree = degree;
        this.author = author;
        this.price = price;
        this.postdate = postdate;
        this.imgUrl = imgUrl;
        this.subject = subject;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public HomelistviewInfo() {
    }

}
