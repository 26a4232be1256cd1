/*
 * Collects the server endpoint addresses, event codes and a fixed HTML page used across the app as
 * public static finals. Every endpoint is the base address with a route appended. The base is read
 * from the app.base.url system property when the class is first initialised, falling back to the
 * built-in default when the property is absent. Because that read happens at run time, none of the
 * URL fields are compile-time constants: they are not inlined into callers, and setting the
 * property after this class has loaded changes nothing.
 */
package com.jaltelin.myapplication.config;

/**
 * Constants
 */

public class Constants {

    //common
    public static final String BASE_URL = System.getProperty("app.base.url", "https://api.marketplace.example/");
    public static final String CODE_DATA = BASE_URL+"index/getSms";
    public static final String RESGIN_DATA = BASE_URL+"index/register";
    public static final String Login_DATA = BASE_URL+"index/login";

    public static final String Login_out_DATA = BASE_URL+"index/loginout";
    public static final String UPDATA_DATA = BASE_URL+"index/getVesion";
    /**
     * UPDATA_PNG and MODIFY_PERSON_PNG point at different server routes, testBbsImgUpload and
     * uploadUserPhoto, so using one in place of the other sends the file to a different handler.
     */
    public static final String UPDATA_PNG = BASE_URL+"index/testBbsImgUpload";
    public static final String MODIFY_PERSON_PNG = BASE_URL+"index/uploadUserPhoto";
    public static final String MODIFY_PSW_DATA = BASE_URL+"index/modifyPassword";
    /**
     * Routes here sit under either the index/ or the user/ prefix. The prefix is part of the
     * server path, so it has to be kept exactly as written when adding or moving an endpoint.
     */
    public static final String AUTH_DATA = BASE_URL+"user/authentication";
    public static  final String GET_AUTH_DATA = BASE_URL+"user/getAuthenticationInfo";

    public static final String MSG_DATA  = BASE_URL+"index/getMsgList";


    //home 首页fragemnt data
    public static final String HOME_BANNER = BASE_URL+"index/getIndexImgList";
    public static final String HOME_LIST_DATA = BASE_URL+"index/getIndexRecommandList";
    public static final String HOME_ITEM_DATA  = BASE_URL+"index/getCateList";
    public static final String MY_FRIENDS_URL = BASE_URL+"user/getFriends";

    public static final String MY_REP_URL = BASE_URL+"user/getReplyListByAuthor";

    public static final String MY_THEME_URL = BASE_URL+"user/getBbsListByAuthor";

    public static final String HOME_SHOP_DATA = BASE_URL+"index/getShopList";
    /**
     * Resolves to the same address as HOME_BANNER, since both append index/getIndexImgList to the
     * base.
     */
    public static final String BANNER_DATA =BASE_URL+"index/getIndexImgList";

    public static  final  int SELECT_MODEL_NUMBER = 11;


    public static final String FORUMS_DATA = BASE_URL+"index/getForums";

    public static final String CARD_INFO_DATA = BASE_URL+"index/getBbsBaseInfo";
    public static final String GET_COMMENTS_DATA = BASE_URL+"index/getCommentListBytid";

    public static final String MY_INFO_DATA = BASE_URL+"user/getUserData";

    public static final String SEND_MSG_DATA = BASE_URL+"user/sendMessage";

    //买手模块
    public static final String BUYER_SHOP_DATA = BASE_URL+"index/getBbsListByFid";

    public static final String POST_NOTE =  BASE_URL+"index/postNewBbs";
    public static final String SEND_TID_DATA =  BASE_URL+"index/addreply";
    /**
     * The route embeds a fixed type/alp path segment, so that value is part of the constant rather
     * than supplied by the caller.
     */
    public static final String AL_TYPE =  BASE_URL+"index/getAuctionCate/type/alp";

    public static final String AL_pai =  BASE_URL+"index/getAlipayUrl";
    public static final String SEARCH_DATA = BASE_URL+"index/getSearchList";

    /**
     * Event codes are plain ints with distinct odd values from 13 to 25. A new code must take a
     * value not already used here, or two events can no longer be told apart by their code.
     */
    public static final int eventbus_delete_pic= 15;
    public static final int eventbus_updata_pic = 13;
    public static final int eventbus_go_to_auth = 17;
    public static final int eventbus_go_to_msg = 19;
    public static final int eventbus_adatper = 21;
    public static final int eventbus_go_to_home = 23;
    public static final int eventbus_go_to_homefragment =25;

    /**
     * A whole HTML page kept as one string, with each source line ended by \n. It holds mobile
     * viewport and no-cache meta tags, inline CSS for the item layout, and a body with fixed
     * sample text and two img tags using the same image address. Nothing in it is filled in at run
     * time.
     */
    public static final String eventbus_1111 = "<!DOCTYPE html>\n" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
            "\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\" />\n" +
            "    <meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
            "    <title></title>\n" +
            "    <meta name=\"Keywords\" content=\"\" />\n" +
            "    <meta name=\"Description\" content=\"\" />\n" +
            "    <meta name=\"MobileOptimized\" content=\"320\" />\n" +
            "    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />\n" +
            "    <meta name=\"mobile-web-app-capable\" content=\"yes\" />\n" +
            "    <meta name=\"screen-orientation\" content=\"portrait\" />\n" +
            "    <meta http-equiv=\"Cache-Control\" content=\"no-cache,no-store,must-revalidate\" />\n" +
            "    <meta http-equiv=\"Pragma\" content=\"no-cache\" />\n" +
            "    <meta http-equiv=\"Expires\" content=\"0\" />\n" +
            "\n" +
            "    <style type=\"text/css\">\n" +
            "        *{padding: 0;margin: 0}\n" +
            "        body{width:100%;height:100%;overflow-x:hidden;color:#494949;font-size:14px;line-height:1.5}\n" +
            "        .item-box .item-info {\n" +
            "            padding: 15px;\n" +
            "            overflow-x: hidden;}\n" +
            "        .class-item {\n" +
            "            border-bottom: 1px solid #e5e5e5;\n" +
            "        }\n" +
            "        .class-item.item-box .item-name {\n" +
            "            font-size: 16px;\n" +
            "            padding-bottom: 5px;\n" +
            "            line-height: 28px;\n" +
            "        }\n" +
            "        .item-box .item-info img {\n" +
            "            max-width: 100%;\n" +
            "        }\n" +
            "        .container{\n" +
            "            background-color: #fbfaf9;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "\n" +
            "<body>\n" +
            "<div class=\"container\">\n" +
            "    <div class=\"j-data-box\" >\n" +
            "        <div>\n" +
            "            <figure class=\"info-item\">\n" +
            "                <div class=\"load-item\" data-load=\"classinfo\">\n" +
            "                    <div class=\"class-item item-box \">\n" +
            "                        <div class=\"item-info\">\n" +
            "                            <p class=\"item-name\"></p>\n" +
            "                            <p>\n" +
            "                                <br></p>\n" +
            "                            <p> this is card</p>\n" +
            "                            <p>8787</p>\n" +
            "                            <p><img src=\"http://www.marketplace.example/attachment/Mon_1707/187_105747_ef8de06f903abb1.jpg\" />\n" +
            "                                </p>\n" +
            "                            <p>\n" +
            "                                <img src=\"http://www.marketplace.example/attachment/Mon_1707/187_105747_ef8de06f903abb1.jpg\" />\n" +
            "                    <span>\n" +
            "                      <strong>\n" +
            "                          <br></strong>\n" +
            "                    </span>\n" +
            "                            </p>\n" +
            "                        </div>\n" +
            "                    </div>\n" +
            "                </div>\n" +
            "            </figure>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "</div>\n" +
            "</body>";

}
