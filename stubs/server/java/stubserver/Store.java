// Stand-in for the app's HTTP server (kept in stubs/, not the real one): its in-memory store, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Everything the stand-in knows. Field names match seed.json; callers hold the Store's lock. */
final class Store {

    static final class Version { String version, info; }
    static final class Banner { String id, title, imgUrl, url; }
    static final class Board {
        String fid, type, name, imgUrl, forumadmin, shoptime, position, color, isImg, redirect, redirectUrl;
    }
    static final class Group { String name; List<String> fids; }
    static final class User {
        String uid, username, password, mobile, userPhoto, groupid, groups, level, useridentity, medals, regdate, lastvisit;
    }
    static final class Friend { String uid, friendid, joindate; }
    static final class Post {
        String tid, fid, authorid, subject, content, postdate, lastpost, lastposter;
        List<String> pics = new ArrayList<>();
        boolean essence;
        int hits;
        String p_name, d_shu, x_xing, r_liang, s_liang, s_date, s_jia, m_jia, f_ming, w_jie;
    }
    static final class Reply { String pid, tid, authorid, title, content, postdate; int floor; }
    static final class Message { String mid, fromuid, touid, title, content, postdate; }
    static final class Auth { String name, cardid, address, mobile, bankname, bankid, level, face, opposite; }
    static final class File { final String type; final byte[] bytes; File(String t, byte[] b) { type = t; bytes = b; } }

    /** The shape of seed.json. */
    static final class Seed {
        Version version;
        List<Banner> banners = new ArrayList<>();
        List<Board> boards = new ArrayList<>();
        List<Group> forums = new ArrayList<>();
        User newUser;
        List<User> users = new ArrayList<>();
        List<Friend> friends = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Map<String, String> pictures = new LinkedHashMap<>();
    }

    final Seed seed;
    final Map<String, String> sessions = new HashMap<>();   // token -> uid
    final Map<String, Auth> auths = new HashMap<>();        // uid -> verification record
    final Map<String, String> smsCodes = new HashMap<>();   // username|mobile|type -> code
    final Map<String, String> lastCodeByMobile = new HashMap<>();
    final Map<String, File> files = new HashMap<>();        // name under /upload/ -> bytes
    private int nextFile = 1;

    private Store(Seed seed) { this.seed = seed; }

    static Store load(Path seedFile) throws IOException {
        if (!Files.isRegularFile(seedFile)) {
            throw new IOException("seed file not found: " + seedFile.toAbsolutePath()
                    + " (run from the repository root or set -Dstubserver.seed=PATH)");
        }
        Seed seed;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        Store store = new Store(seed);
        Map<String, Integer> floors = new HashMap<>();
        for (Reply r : seed.replies) {                       // seed replies are in time order
            int floor = floors.containsKey(r.tid) ? floors.get(r.tid) + 1 : 1;
            floors.put(r.tid, floor);
            r.floor = floor;
        }
        for (Post p : seed.posts) {
            p.lastpost = p.postdate;
            p.lastposter = store.userById(p.authorid).username;
            for (Reply r : store.replies(p.tid)) {
                p.lastpost = r.postdate;
                p.lastposter = store.userById(r.authorid).username;
            }
        }
        for (Map.Entry<String, String> e : seed.pictures.entrySet()) {
            store.files.put(e.getKey(), new File("image/png", picture(Color.decode(e.getValue()))));
        }
        return store;
    }

    /** A plain square picture of one colour, for the seeded image URLs. */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    String addFile(String ext, String type, byte[] bytes) {
        String name = (nextFile++) + ext;
        files.put(name, new File(type, bytes));
        return name;
    }

    User userById(String uid) {
        for (User u : seed.users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : seed.users) if (u.username.equals(name)) return u;
        return null;
    }

    Board board(String fid) {
        for (Board b : seed.boards) if (b.fid.equals(fid)) return b;
        return null;
    }

    Post post(String tid) {
        for (Post p : seed.posts) if (p.tid.equals(tid)) return p;
        return null;
    }

    int postCount(String fid) {
        int n = 0;
        for (Post p : seed.posts) if (p.fid.equals(fid)) n++;
        return n;
    }

    List<Reply> replies(String tid) {
        List<Reply> out = new ArrayList<>();
        for (Reply r : seed.replies) if (r.tid.equals(tid)) out.add(r);
        return out;
    }

    /** One more than the largest numeric id given. */
    static String nextId(Stream<String> ids) {
        return String.valueOf(ids.mapToInt(Integer::parseInt).max().orElse(0) + 1);
    }
}
