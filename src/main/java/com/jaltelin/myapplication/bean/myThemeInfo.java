/*
 * Plain holder for one theme or post entry shown by MyThemeAdapter, which reads subject,
 * theme_time, theme_content, theme_type, hits, theme_lasttime and theme_imgUrl. The remaining
 * fields (avator, theme_name, theme_hot, postdate, tid) are stored and exposed through getters and
 * setters but are not read by that adapter. Every value is a string with package access, set
 * through the twelve-argument constructor or one setter at a time.
 */
package com.jaltelin.myapplication.bean;

public class myThemeInfo {

    String avator;
    String theme_name;
    String theme_time;
    String theme_content;
    String theme_type;
    String theme_hot;
    String theme_lasttime;
    String postdate;
    String theme_imgUrl;
    String subject;
    /**
     * Kept as a string because MyThemeAdapter passes it straight to TextView.setText; an int here
     * would select the resource-id overload instead.
     */
    String hits;
    String tid;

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
     * Returned unchanged; the adapter shows it as is, while theme_time and theme_lasttime go
     * through ToolUtils.formatDate first.
     */
    public String gethits() {
        return hits;
    }

    public void sethits(String hits) {
        this.hits = hits;
    }

    public String gettheme_imgUrl() {
        return theme_imgUrl;
    }

    public void settheme_imgUrl(String theme_imgUrl) {
        this.theme_imgUrl = theme_imgUrl;
    }

    public String gettid() {
        return tid;
    }

    public void settid(String tid) {
        this.tid = tid;
    }

    public String getavator() {
        return avator;
    }

    public void setavator(String avator) {
        this.avator = avator;
    }

    public String gettheme_name() {
        return theme_name;
    }

    public void settheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    public String gettheme_time() {
        return theme_time;
    }

    public void settheme_time(String theme_time) {
        this.theme_time = theme_time;
    }

    public String gettheme_content() {
        return theme_content;
    }

    public void settheme_content(String theme_content) {
        this.theme_content = theme_content;
    }

    public String gettheme_type() {
        return theme_type;
    }

    public void settheme_type(String theme_type) {
        this.theme_type = theme_type;
    }

    public String gettheme_hot() {
        return theme_hot;
    }

    public void settheme_hot(String theme_hot) {
        this.theme_hot = theme_hot;
    }

    public String gettheme_lasttime() {
        return theme_lasttime;
    }

    public void settheme_lasttime(String theme_lasttime) {
        this.theme_lasttime = theme_lasttime;
    }



    /**
     * Order is avator, theme_name, theme_time, theme_content, theme_type, hits, tid, postdate,
     * subject, theme_hot, theme_lasttime, theme_imgUrl, which is not the field order; all
     * parameters are strings, so a swapped argument compiles and only shows up as wrong text in
     * the list.
     */
    public myThemeInfo(String avator,
                   String theme_name,
                   String theme_time,
                   String theme_content,
                   String theme_type,
                   String hits,
                   String tid,
                   String postdate,
                   String subject,
                   String theme_hot,
                   String theme_lasttime,
                   String theme_imgUrl) {
        this.avator = avator;
        this.theme_name = theme_name;
        this.theme_time = theme_time;
        this.theme_content = theme_content;
        this.theme_type = theme_type;
        this.theme_hot = theme_hot;
        this.theme_lasttime = theme_lasttime;
        this.postdate = postdate;
        this.theme_imgUrl = theme_imgUrl;
        this.subject = subject;
        this.hits = hits;
        this.tid = tid;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public myThemeInfo() {
    }

}
