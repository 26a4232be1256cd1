package com.jaltelin.myapplication.bean;

import java.util.List;

/**
 * Gson shape of the home banner answer: {"status", "info", "code", "data": [{"imgUrl"}]}. Only
 * data is read; the envelope fields are checked by nobody and so are not mapped.
 */
public class bannerInfo {

    /**
     * One entry per banner page, in the server's order. Gson leaves it null when data is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner page: the picture shown full size in the home pager.
     */
    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
