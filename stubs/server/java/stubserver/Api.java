// Stand-in for the app's HTTP server (kept in stubs/, not the real one): the endpoints the app calls.
package stubserver;

import stubserver.Store.Auth;
import stubserver.Store.Board;
import stubserver.Store.Friend;
import stubserver.Store.Group;
import stubserver.Store.Message;
import stubserver.Store.Post;
import stubserver.Store.Reply;
import stubserver.Store.User;

import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Every answer is the envelope {status, info, code, data}: code "0" and status "1" on success, code "-1" and
 * status "0" with a reason in info on a refusal. Callers hold this object's lock.
 */
final class Api {
    final Store store;
    private final SecureRandom random = new SecureRandom();

    private static final Comparator<Post> NEWEST =
            Comparator.comparing((Post p) -> p.postdate).thenComparingInt(p -> Integer.parseInt(p.tid)).reversed();
    private static final Comparator<Post> LAST_ACTIVE =
            Comparator.comparing((Post p) -> p.lastpost).thenComparingInt(p -> Integer.parseInt(p.tid)).reversed();

    Api(Store store) { this.store = store; }

    Map<String, Object> call(Request r) {
        switch (r.route) {
            case "index/getSms": return getSms(r);
            case "index/register": return register(r);
            case "index/login": return login(r);
            case "index/loginout": return logout(r);
            case "index/getVesion": return ok("获取成功", map("version", store.seed.version.version, "info", store.seed.version.info));
            case "index/testBbsImgUpload": return uploadImages(r);
            case "index/uploadUserPhoto": return uploadPhoto(r);
            case "index/modifyPassword": return modifyPassword(r);
            case "user/authentication": return authenticate(r);
            case "user/getAuthenticationInfo": return authInfo(r);
            case "index/getMsgList": return messages(r);
            case "user/sendMessage": return sendMessage(r);
            case "user/getFriends": return friends(r);
            case "index/getIndexImgList": return banners(r);
            case "index/getIndexRecommandList": return posts(r, store.seed.posts.stream().sorted(NEWEST).collect(Collectors.toList()));
            case "index/getCateList": return boards(r, r.get("type"));
            case "index/getShopList": return boards(r, "shop");
            case "index/getAuctionCate": return boards(r, r.get("type"));
            case "index/getForums": return forums();
            case "index/getBbsListByFid": return boardPosts(r);
            case "index/getBbsBaseInfo": return postDetail(r);
            case "index/getCommentListBytid": return comments(r);
            case "index/addreply": return addReply(r);
            case "index/postNewBbs": return newPost(r);
            case "index/getSearchList": return search(r);
            case "user/getUserData": return userData(r);
            case "user/getBbsListByAuthor": return myPosts(r);
            case "user/getReplyListByAuthor": return myReplies(r);
            default: return null;
        }
    }

    // ---- envelope and helpers ----

    static Map<String, Object> ok(String info, Object data) {
        return map("status", "1", "info", info, "code", "0", "data", data == null ? "" : data);
    }

    static Map<String, Object> fail(String info) {
        return map("status", "0", "info", info, "code", "-1", "data", "");
    }

    /** An ordered JSON object from key, value pairs; null values become "". */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** One page (page is 1-based, pageSize defaults to 10) wrapped as data.list. */
    private static Map<String, Object> page(Request r, List<?> all) {
        long size = r.getInt("pageSize", 10);
        int from = (int) Math.min(all.size(), (r.getInt("page", 1) - 1) * size);
        int to = (int) Math.min(all.size(), from + size);
        return map("list", new ArrayList<Object>(all.subList(from, to)));
    }

    /** The signed-in user named by the token and uid headers, or null. */
    private User me(Request r) {
        String uid = r.token == null ? null : store.sessions.get(r.token);
        return uid != null && uid.equals(r.uid) ? store.userById(uid) : null;
    }

    private static String smsKey(String username, String mobile, String type) {
        return username + "|" + mobile + "|" + type;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String firstPic(Request r, Post p) {
        return p.pics.isEmpty() ? "" : r.url(p.pics.get(0));
    }

    // ---- accounts ----

    private Map<String, Object> getSms(Request r) {
        String username = r.get("username").trim(), mobile = r.get("mobile").trim();
        String type = "1".equals(r.get("type")) ? "1" : "";
        if (username.isEmpty()) return fail("请填写用户名");
        if (mobile.isEmpty()) return fail("请填写手机号");
        User u = store.userByName(username);
        if (type.equals("1") && (u == null || !mobile.equals(u.mobile))) return fail("用户名与手机号不匹配");
        if (type.isEmpty() && u != null) return fail("用户名已存在");
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(smsKey(username, mobile, type), code);
        store.lastCodeByMobile.put(mobile, code);
        System.out.println("[sms outbox] to " + mobile + ": code " + code);
        return ok("验证码已发送", "");
    }

    private Map<String, Object> register(Request r) {
        String username = r.get("username").trim(), mobile = r.get("mobile").trim();
        String code = r.get("smscode").trim(), password = r.get("password");
        if (username.isEmpty() || mobile.isEmpty() || code.isEmpty() || password.isEmpty()) return fail("请将信息填写完整");
        if (store.userByName(username) != null) return fail("用户名已存在");
        String key = smsKey(username, mobile, "");
        if (!code.equals(store.smsCodes.get(key))) return fail("验证码错误");
        store.smsCodes.remove(key);
        User d = store.seed.newUser, u = new User();
        u.uid = Store.nextId(store.seed.users.stream().map(x -> x.uid));
        u.username = username;
        u.password = password;
        u.mobile = mobile;
        u.userPhoto = d.userPhoto;
        u.groupid = d.groupid;
        u.groups = d.groups;
        u.level = d.level;
        u.useridentity = d.useridentity;
        u.medals = d.medals;
        u.regdate = u.lastvisit = Store.now();
        store.seed.users.add(u);
        return ok("注册成功", "");
    }

    private Map<String, Object> login(Request r) {
        User u = store.userByName(r.get("username").trim());
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(r.get("password"))) return fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, u.uid);
        u.lastvisit = Store.now();
        return ok("登录成功", map("userPhoto", r.url(u.userPhoto), "username", u.username, "uid", u.uid,
                "groupid", u.groupid, "groups", u.groups, "token", token));
    }

    /** Closing a session that is already gone is not an error: the app can always sign out. */
    private Map<String, Object> logout(Request r) {
        if (me(r) != null) store.sessions.remove(r.token);
        return ok("退出成功", "");
    }

    private Map<String, Object> modifyPassword(Request r) {
        User u = store.userByName(r.get("username").trim());
        if (u == null) return fail("用户不存在");
        if (r.get("password").isEmpty()) return fail("请输入新密码");
        String key = smsKey(u.username, u.mobile, "1");
        if (!r.get("code").trim().equals(store.smsCodes.get(key))) return fail("验证码错误");
        store.smsCodes.remove(key);
        u.password = r.get("password");
        return ok("密码修改成功", "");
    }

    private Map<String, Object> userData(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        long posts = store.seed.posts.stream().filter(p -> p.authorid.equals(me.uid)).count();
        return ok("获取成功", map("username", me.username, "userPhoto", r.url(me.userPhoto), "level", me.level,
                "useridentity", me.useridentity, "postnum", String.valueOf(posts), "medals", me.medals,
                "regdate", me.regdate, "lastvisit", me.lastvisit));
    }

    private Map<String, Object> authenticate(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        Auth a = new Auth();
        a.name = r.get("name");
        a.cardid = r.get("cardid");
        a.address = r.get("address");
        a.mobile = r.get("mobile");
        a.bankname = r.get("bankname");
        a.bankid = r.get("bankid");
        a.level = r.get("level");
        a.face = r.get("face");
        a.opposite = r.get("opposite");
        store.auths.put(me.uid, a);
        return ok("提交成功，请等待审核", "");
    }

    private Map<String, Object> authInfo(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        Auth a = store.auths.get(me.uid);
        if (a == null) return fail("尚未提交认证信息");
        return ok("获取成功", map("name", a.name, "cardid", a.cardid, "address", a.address, "mobile", a.mobile,
                "bankname", a.bankname, "bankid", a.bankid, "level", a.level, "face", a.face, "opposite", a.opposite));
    }

    // ---- uploads ----

    private String storeFile(Request.Part part) {
        String name = part.filename == null ? "" : part.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot).toLowerCase() : ".jpg";
        String type = part.type == null || part.type.equals("application/octet-stream")
                ? URLConnection.guessContentTypeFromName("x" + ext) : part.type;
        return "/upload/" + store.addFile(ext, type == null ? "image/jpeg" : type, part.bytes);
    }

    private Map<String, Object> uploadImages(Request r) {
        if (r.files.isEmpty()) return fail("没有收到图片");
        List<String> urls = new ArrayList<>();
        for (Request.Part part : r.files) urls.add(r.url(storeFile(part)));
        return ok("上传成功", urls);
    }

    private Map<String, Object> uploadPhoto(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        if (r.files.isEmpty()) return fail("没有收到图片");
        me.userPhoto = storeFile(r.files.get(0));
        return ok("上传成功", r.url(me.userPhoto));
    }

    // ---- messages and friends ----

    /** type 1: received, type 2: sent; username is the other party. */
    private Map<String, Object> messages(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        boolean sent = "2".equals(r.get("type"));
        List<Map<String, Object>> items = store.seed.messages.stream()
                .filter(m -> (sent ? m.fromuid : m.touid).equals(me.uid))
                .sorted(Comparator.comparing((Message m) -> m.postdate).thenComparingInt(m -> Integer.parseInt(m.mid)).reversed())
                .map(m -> map("mid", m.mid, "username", store.userById(sent ? m.touid : m.fromuid).username,
                        "title", m.title, "content", m.content, "postdate", m.postdate))
                .collect(Collectors.toList());
        return ok("获取成功", page(r, items));
    }

    private Map<String, Object> sendMessage(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        User to = store.userByName(r.get("user").trim());
        if (to == null) return fail("用户不存在");
        Message m = new Message();
        m.mid = Store.nextId(store.seed.messages.stream().map(x -> x.mid));
        m.fromuid = me.uid;
        m.touid = to.uid;
        m.title = r.get("title");
        m.content = r.get("content");
        m.postdate = Store.now();
        store.seed.messages.add(m);
        return ok("发送成功", "");
    }

    private Map<String, Object> friends(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Friend f : store.seed.friends) {
            String other = f.uid.equals(me.uid) ? f.friendid : f.friendid.equals(me.uid) ? f.uid : null;
            if (other == null) continue;
            User o = store.userById(other);
            items.add(map("uid", me.uid, "friendid", o.uid, "joindate", f.joindate, "username", o.username,
                    "icon", r.url(o.userPhoto)));
        }
        return ok("获取成功", map("list", items));
    }

    // ---- boards ----

    private Map<String, Object> banners(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) items.add(map("id", b.id, "title", b.title, "imgUrl", r.url(b.imgUrl), "url", b.url));
        return ok("获取成功", items);
    }

    private Map<String, Object> boards(Request r, String type) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Board b : store.seed.boards) {
            if (!b.type.equals(type)) continue;
            Map<String, Object> m = map("name", b.name, "imgUrl", r.url(b.imgUrl), "fid", b.fid, "forumadmin", b.forumadmin,
                    "shoptime", b.shoptime, "position", b.position, "bbsnums", String.valueOf(store.postCount(b.fid)),
                    "color", b.color);
            if (b.redirect != null) {
                m.put("redirect", b.redirect);
                m.put("redirectUrl", b.redirectUrl == null ? "" : b.redirectUrl);
            }
            items.add(m);
        }
        return ok("获取成功", page(r, items));
    }

    private Map<String, Object> forums() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Group g : store.seed.forums) {
            List<Map<String, Object>> subs = new ArrayList<>();
            for (String fid : g.fids) {
                Board b = store.board(fid);
                subs.add(map("fid", b.fid, "cateName", b.name, "isImg", b.isImg));
            }
            groups.add(map("name", g.name, "SubSort", subs));
        }
        return ok("获取成功", groups);
    }

    // ---- posts and replies ----

    /** One post as every list shows it (each caller reads its own subset). */
    private Map<String, Object> postItem(Request r, Post p) {
        Board b = store.board(p.fid);
        String text = p.content == null ? "" : p.content.replaceAll("\\s+", " ").trim();
        return map("tid", p.tid, "fid", p.fid, "subject", p.subject, "author", store.userById(p.authorid).username,
                "postdate", p.postdate, "lastpost", p.lastpost, "lastposter", p.lastposter,
                "hits", String.valueOf(p.hits), "replies", String.valueOf(store.replies(p.tid).size()),
                "info", text.length() > 40 ? text.substring(0, 40) + "…" : text, "imgUrl", firstPic(r, p),
                "degree", p.d_shu, "price", p.m_jia, "column", b.name, "shoptime", b.shoptime);
    }

    private Map<String, Object> posts(Request r, List<Post> sorted) {
        return ok("获取成功", page(r, sorted.stream().map(p -> postItem(r, p)).collect(Collectors.toList())));
    }

    /** type 0: all posts, last active first; 1: newest first; 2: essence posts, newest first. */
    private Map<String, Object> boardPosts(Request r) {
        String fid = r.get("fid"), type = r.get("type");
        if (store.board(fid) == null) return fail("版块不存在");
        return posts(r, store.seed.posts.stream()
                .filter(p -> p.fid.equals(fid) && (!"2".equals(type) || p.essence))
                .sorted("1".equals(type) || "2".equals(type) ? NEWEST : LAST_ACTIVE)
                .collect(Collectors.toList()));
    }

    private Map<String, Object> search(Request r) {
        List<String> words = Arrays.stream(r.get("keyswords").trim().split("\\s+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
        return posts(r, store.seed.posts.stream()
                .filter(p -> words.stream().allMatch(p.subject::contains))
                .sorted(NEWEST).collect(Collectors.toList()));
    }

    private Map<String, Object> myPosts(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        return posts(r, store.seed.posts.stream().filter(p -> p.authorid.equals(me.uid)).sorted(NEWEST).collect(Collectors.toList()));
    }

    private Map<String, Object> postDetail(Request r) {
        Post p = store.post(r.get("tid"));
        if (p == null) return fail("帖子不存在");
        p.hits++;
        User a = store.userById(p.authorid);
        boolean img = "1".equals(store.board(p.fid).isImg);
        StringBuilder html = new StringBuilder("<p>").append(escape(p.content).replace("\n", "<br/>")).append("</p>");
        if (!img) for (String pic : p.pics) html.append("<p><img src=\"").append(escape(r.url(pic))).append("\"/></p>");
        return ok("获取成功", map("tid", p.tid, "fid", p.fid, "isImg", img ? "1" : "0",
                "imgList", p.pics.stream().map(r::url).collect(Collectors.toList()),
                "uid", a.uid, "username", a.username, "userPhoto", r.url(a.userPhoto), "author", a.username,
                "subject", p.subject, "postdate", p.postdate, "hits", String.valueOf(p.hits),
                "p_name", p.p_name, "d_shu", p.d_shu, "r_liang", p.r_liang, "x_xing", p.x_xing, "s_liang", p.s_liang,
                "m_jia", p.m_jia, "s_jia", p.s_jia, "s_date", p.s_date, "f_ming", p.f_ming, "w_jie", p.w_jie,
                "html", html.toString()));
    }

    private Map<String, Object> comments(Request r) {
        if (store.post(r.get("tid")) == null) return fail("帖子不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Reply c : store.replies(r.get("tid"))) {
            User u = store.userById(c.authorid);
            String quote = c.title == null || c.title.isEmpty() ? "" : "<blockquote>" + escape(c.title) + "</blockquote>";
            items.add(map("pid", c.pid, "username", u.username, "userPhoto", r.url(u.userPhoto), "postdate", c.postdate,
                    "html", quote + "<p>" + escape(c.content).replace("\n", "<br/>") + "</p>", "floor", String.valueOf(c.floor)));
        }
        return ok("获取成功", items);
    }

    private Map<String, Object> addReply(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        Post p = store.post(r.get("tid"));
        if (p == null) return fail("帖子不存在");
        if (r.get("content").trim().isEmpty()) return fail("请输入回复内容");
        Reply c = new Reply();
        c.pid = Store.nextId(store.seed.replies.stream().map(x -> x.pid));
        c.tid = p.tid;
        c.authorid = me.uid;
        c.title = r.get("title");
        c.content = r.get("content");
        c.postdate = p.lastpost = Store.now();
        c.floor = store.replies(p.tid).size() + 1;
        p.lastposter = me.username;
        store.seed.replies.add(c);
        return ok("回复成功", "");
    }

    private Map<String, Object> newPost(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        if (store.board(r.get("fid")) == null) return fail("请选择版块");
        if (r.get("title").trim().isEmpty()) return fail("请填写标题");
        Post p = new Post();
        p.tid = Store.nextId(store.seed.posts.stream().map(x -> x.tid));
        p.fid = r.get("fid");
        p.authorid = me.uid;
        p.subject = r.get("title").trim();
        p.content = r.get("content");
        p.postdate = p.lastpost = Store.now();
        p.lastposter = me.username;
        for (String pic : r.get("batchimgs").split(",")) if (!pic.trim().isEmpty()) p.pics.add(pic.trim());
        p.p_name = r.get("p_name");
        p.d_shu = r.get("d_shu");
        p.x_xing = r.get("x_xing");
        p.r_liang = r.get("r_liang");
        p.s_liang = r.get("s_liang");
        p.s_date = r.get("s_date");
        p.s_jia = r.get("s_jia");
        p.m_jia = r.get("m_jia");
        p.f_ming = r.get("f_ming");
        p.w_jie = r.get("w_jie");
        store.seed.posts.add(p);
        return ok("发布成功", "");
    }

    private Map<String, Object> myReplies(Request r) {
        User me = me(r);
        if (me == null) return fail("请先登录");
        List<Map<String, Object>> items = store.seed.replies.stream()
                .filter(c -> c.authorid.equals(me.uid))
                .sorted(Comparator.comparing((Reply c) -> c.postdate).thenComparingInt(c -> Integer.parseInt(c.pid)).reversed())
                .map(c -> {
                    Post p = store.post(c.tid);
                    Board b = store.board(p.fid);
                    return map("name", b.name, "imgUrl", r.url(b.imgUrl), "fid", b.fid, "forumadmin", b.forumadmin,
                            "shoptime", b.shoptime, "tid", p.tid, "subject", p.subject, "content", c.content,
                            "postdate", c.postdate);
                })
                .collect(Collectors.toList());
        return ok("获取成功", page(r, items));
    }
}
