/*
 * Holds one shop listing record as sixteen String fields, each with a get/set pair. The record is
 * filled either all at once through the full constructor or piece by piece after the no-arg
 * constructor. No value is parsed or checked here: prices, day counts and item counts stay as
 * text, and any field that is never set remains null.
 */
package com.jaltelin.myapplication.bean;

public class shopInfo
{
//       `postdate`:发布时间,`price`:价格,`tid`:帖子id,
//               `degree`:,`author`:发布作者,`column`:0,`img`:图片,
//               `subject`:主题,`shoptime`:单位为天,`position`:地址,
//               `bbsnums`:内容条数

    String subject;
    /**
     * Fields have package access, so code in the bean package can read and write them directly
     * without going through the accessors below.
     */
    String tid;
    String content;
    String column;
        String degree ;
        String author;
        /**
         * Kept as text, like the other numeric-looking fields (shoptime, bbsnums); converting it
         * to a number is left to the caller, which must cope with a null or non-numeric value.
         */
        String price;
     String postdate;
        String imgUrl;
    String name;
    String fid;
    String forumadmin;
    String shoptime ;
    String color ;
    String position;
    String bbsnums;

    /**
     * Accessor names keep the field's own lower-case first letter after get/set, e.g. getcontent
     * and setcontent for content, so callers must use these exact spellings.
     */
    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content=content;
    }


    public String getname() {
        return name;
    }

    public  void setname(String name)
    {
        this.name=name;
    }

    public String getforumadmin()
    {
        return  forumadmin;
    }

    public void setforumadmin(String forumadmin)
    {
        this.forumadmin=forumadmin;
    }

    public String getfid()
    {
        return fid;
    }

    public void   setfid(String fid)
    {
        this.fid=fid;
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


    public  String getsubject()
    {
        return subject;
    }

    public void setsubject(String subject)
    {
        this.subject=subject;
    }

    public String getimgUrl()
    {
        return imgUrl;
    }

    public void setimgUrl(String imgUrl)
    {
        this.imgUrl=imgUrl;
    }

    public String gettid()
    {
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

    public void setpostdate(String postdate)
    {
        this.postdate=postdate;
    }

    /**
     * Arguments come in an order different from the field declarations: postdate, price, tid,
     * degree, author, column, imgUrl, subject, content, then name, fid, forumadmin, shoptime,
     * color, position, bbsnums. All sixteen are Strings, so two arguments passed in swapped places
     * compile without error and are stored in the wrong fields.
     */
    public shopInfo(String postdate, String price, String tid, String degree, String author,
                    String column, String imgUrl, String subject,String content
    ,String name,String fid,
                    String forumadmin,String shoptime, String color,String position,String bbsnums
    )
    {

        this.subject=subject;
        this.tid=tid;
        this.content=content;
        this.column=column;
        this.degree=degree;
        this.author=author;
        this.price=price;
        this.postdate=postdate;
        this.imgUrl=imgUrl;
        this.name=name;
        this.fid=fid;
        this.forumadmin=forumadmin;
        this.shoptime=shoptime;
        this.color=color;
        this.position=position;
        this.bbsnums=bbsnums;

    }

    /**
     * Leaves every field null; callers fill the record through the setters.
     */
    public shopInfo()
    {
       super();
    }

}
