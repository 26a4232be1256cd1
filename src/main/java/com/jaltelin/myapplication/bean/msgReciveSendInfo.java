package com.jaltelin.myapplication.bean;

import java.util.List;

/**
 * Gson shape of the message lists, received (type 1) and sent (type 2) alike:
 * {"status", "info", "code", "data": {"list": [{"username", "title", "content", "postdate"}]}}.
 */
public class msgReciveSendInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One page of messages, newest first as the server sends them.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One message. username is the other party: the sender in the received list, the
         * recipient in the sent list. postdate is in the format ToolUtils.formatDate reads.
         */
        public static class ListBean {
            private String username;
            private String title;
            private String content;
            private String postdate;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }
        }
    }
}
