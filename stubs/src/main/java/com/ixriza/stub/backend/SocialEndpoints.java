/*
 * Stand-in backend: the social server's community (ServerUrlManager.BASE_SOCIAL_URL) for the native
 * social module: boards and their followers, posts, comments, likes, votes, shares, reports, the
 * community messages and each player's unread count of them (also for the SDK's poll,
 * main/getUnreadMsgCount), and picture uploads (file/upload), served back at /social/img?name=<name>.
 * Seeded from social.json beside this class; what is posted is kept in memory and read back. The
 * viewer is the account whose session the request carries; writes need one. Lists are paged by
 * pageIndex (PAGE_SIZE a page) and snapId (the last id when page 0 was read: later pages leave out
 * what came after it).
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SocialEndpoints {

    static final int PAGE_SIZE = 10;
    static final String BOARD_NOT_FOUND = "BUSINESS_BOARD_NOT_FOUND";
    static final String POST_NOT_FOUND = "BUSINESS_POST_NOT_FOUND";

    private static class Post {
        long id;
        long boardId;
        String userId;
        String nickname;
        String identity;
        String content = "";
        String video = "";
        final List<String> pictures = new ArrayList<>();
        long createTime;
        int isSticky;
        int shareCount;
        boolean deleted;
        final Set<String> likes = new HashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
        /** Vote options: optionId, optionContent, and the voters' ids under "voters". */
        final List<JsonObject> options = new ArrayList<>();
        final List<String> reporters = new ArrayList<>();
    }

    private final BackendServer server;
    private final UserCenterEndpoints users;
    /** Boards by id (their own fields), with the category each is listed under. */
    private final Map<Long, JsonObject> boards = new LinkedHashMap<>();
    private final Map<Long, String> categories = new HashMap<>();
    private final Map<Long, Set<String>> followers = new HashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, int[]> pictureSizes = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Set<Long>> read = new HashMap<>();
    private long lastId;

    SocialEndpoints(final BackendServer server, UserCenterEndpoints users) {
        this.server = server;
        this.users = users;
        seed();
        server.on("/social/main/getIndex", call -> index(call));
        for (String path : new String[]{"/social/main/getCommunityMsgCount", "/social/main/getUnreadMsgCount"}) {
            server.on(path, call -> {
                JsonObject answer = new JsonObject();
                answer.addProperty("msgCount", unread(viewer(call)));
                return answer;
            });
        }
        server.on("/social/board/getDetail", call -> boardJson(board(call), viewer(call)));
        server.on("/social/board/getAllBoardList", call -> allBoards(viewer(call)));
        server.on("/social/board/follow", call -> follow(call, true));
        server.on("/social/board/cancelFollow", call -> follow(call, false));
        server.on("/social/post/getListByBoard", call -> boardPosts(call));
        server.on("/social/post/getDetail", call -> postJson(post(call), viewer(call)));
        server.on("/social/post/getCommentList", call -> comments(call));
        server.on("/social/post/add", call -> add(call));
        server.on("/social/post/edit", call -> edit(call));
        server.on("/social/post/delete", call -> delete(call));
        server.on("/social/post/like", call -> like(call, true));
        server.on("/social/post/cancelLike", call -> like(call, false));
        server.on("/social/post/reply", call -> reply(call));
        server.on("/social/post/reportPost", call -> report(call));
        server.on("/social/post/reportShare", call -> share(call));
        server.on("/social/vote/vote", call -> vote(call));
        server.on("/social/message/getMsgList", call -> messageList(call));
        server.on("/social/message/markAsRead", call -> markAsRead(call));
        server.onRaw("/social/file/upload", call -> upload(call));
        server.onRaw("/social/img", call -> {
            String name = String.valueOf(call.query.get("name"));
            byte[] picture;
            synchronized (this) {
                picture = pictures.get(name);
            }
            return picture == null ? new BackendServer.Raw(404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8))
                    : new BackendServer.Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture);
        });
    }

    /** Adds a post (a vote post when options are given) as a player's client would; returns its id. */
    public synchronized long addPost(long boardId, String userId, String nickname, String content, String... options) {
        Post post = newPost(boardId, userId, nickname, "user", content);
        for (String text : options) {
            addOption(post, text);
        }
        return post.id;
    }

    /** Adds a comment to a post as a player's client would; returns its id. */
    public synchronized long addComment(long postId, String userId, String nickname, String content) {
        return newComment(posts.get(postId), userId, nickname, "user", content).get("id").getAsLong();
    }

    /** Adds a message for every player; returns its id. */
    public synchronized long addMessage(String type, String text, JsonArray actions) {
        JsonObject message = new JsonObject();
        message.addProperty("id", ++lastId);
        message.addProperty("type", type);
        message.addProperty("avatar", "");
        message.addProperty("sendTime", System.currentTimeMillis() / 1000);
        JsonObject content = new JsonObject();
        content.addProperty("message", text);
        content.addProperty("objectImage", "");
        message.add("content", content);
        message.add("actions", actions.deepCopy());
        messages.add(message);
        return lastId;
    }

    /** A post as the given user (null: no one) reads it, or null when there is none or it was deleted. */
    public synchronized JsonObject post(long postId, String userId) {
        Post post = posts.get(postId);
        return post == null || post.deleted ? null : postJson(post, userId);
    }

    /** The users who reported a post. */
    public synchronized List<String> reporters(long postId) {
        Post post = posts.get(postId);
        return post == null ? Collections.<String>emptyList() : new ArrayList<>(post.reporters);
    }

    /** Whether a user follows a board. */
    public synchronized boolean follows(String userId, long boardId) {
        Set<String> set = followers.get(boardId);
        return set != null && set.contains(userId);
    }

    /** The number of messages a user has not read. */
    public synchronized int unread(String userId) {
        int count = 0;
        Set<Long> done = read.get(userId);
        for (JsonObject message : messages) {
            if (done == null || !done.contains(message.get("id").getAsLong())) {
                count++;
            }
        }
        return count;
    }

    /** The user id of the request's session, or null. */
    private String viewer(BackendServer.Call call) {
        final String session = call.env("sessionid");
        if (session.isEmpty()) {
            return null;
        }
        UserCenterEndpoints.Account account = users.find(a -> session.equals(a.sessionid));
        return account == null ? null : account.userid;
    }

    private String writer(BackendServer.Call call) throws BackendServer.Failure {
        String userId = viewer(call);
        if (userId == null) {
            throw new BackendServer.Failure("INVALID_AUTHFAIL", "not logged in");
        }
        return userId;
    }

    private synchronized JsonObject board(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject board = boards.get(number(call, "boardId"));
        if (board == null) {
            throw new BackendServer.Failure(BOARD_NOT_FOUND, "board not found");
        }
        return board;
    }

    private synchronized Post post(BackendServer.Call call) throws BackendServer.Failure {
        Post post = posts.get(number(call, "postId"));
        if (post == null || post.deleted) {
            throw new BackendServer.Failure(POST_NOT_FOUND, "post not found");
        }
        return post;
    }

    private static long number(BackendServer.Call call, String key) throws BackendServer.Failure {
        try {
            return Long.parseLong(call.req(key));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "bad " + key);
        }
    }

    private synchronized JsonObject index(BackendServer.Call call) throws BackendServer.Failure {
        String userId = viewer(call);
        int pageIndex = (int) number(call, "pageIndex");
        long snap = snap(call, pageIndex);
        List<Post> all = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted && post.id <= snap) {
                all.add(post);
            }
        }
        Collections.sort(all, (a, b) -> a.isSticky != b.isSticky ? b.isSticky - a.isSticky : Long.compare(b.id, a.id));
        JsonObject answer = page(pageIndex, snap, all.size());
        answer.add("postList", postsJson(slice(all, pageIndex), userId));
        JsonArray followed = new JsonArray();
        if (pageIndex == 0) {
            for (JsonObject board : boards.values()) {
                long id = board.get("id").getAsLong();
                if (userId != null && follows(userId, id)) {
                    JsonObject brief = new JsonObject();
                    brief.add("id", board.get("id"));
                    brief.add("name", board.get("name"));
                    brief.add("type", board.get("type"));
                    brief.addProperty("newPostCount", 0);
                    brief.addProperty("postCount", postCount(id));
                    followed.add(brief);
                }
            }
        }
        answer.add("boardList", followed);
        answer.addProperty("communityMsgCount", unread(userId));
        answer.addProperty("myIssueUnreadMsgCount", 0);
        answer.addProperty("questionUnreadMsgCount", 0);
        answer.addProperty("supportMsgCount", 0);
        return answer;
    }

    private synchronized JsonObject boardPosts(BackendServer.Call call) throws BackendServer.Failure {
        String userId = viewer(call);
        long boardId = board(call).get("id").getAsLong();
        int pageIndex = (int) number(call, "pageIndex");
        long snap = snap(call, pageIndex);
        List<Post> popular = new ArrayList<>();
        List<Post> latest = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted && post.boardId == boardId && post.id <= snap) {
                (post.isSticky == 1 ? popular : latest).add(0, post);
            }
        }
        JsonObject answer = page(pageIndex, snap, latest.size());
        answer.add("popularPostList", postsJson(pageIndex == 0 ? popular : Collections.<Post>emptyList(), userId));
        answer.add("latestPostList", postsJson(slice(latest, pageIndex), userId));
        return answer;
    }

    private synchronized JsonObject comments(BackendServer.Call call) throws BackendServer.Failure {
        String userId = viewer(call);
        Post post = post(call);
        int pageIndex = (int) number(call, "pageIndex");
        long snap = snap(call, pageIndex);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : post.comments) {
            if (comment.get("id").getAsLong() <= snap) {
                all.add(0, comment);
            }
        }
        JsonObject answer = page(pageIndex, snap, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject comment : slice(all, pageIndex)) {
            list.add(commentJson(comment, userId));
        }
        answer.add("commentList", list);
        return answer;
    }

    private synchronized JsonObject allBoards(String userId) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonObject board : boards.values()) {
            String category = categories.get(board.get("id").getAsLong());
            if (!byCategory.containsKey(category)) {
                byCategory.put(category, new JsonArray());
            }
            byCategory.get(category).add(boardJson(board, userId));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("name", e.getKey());
            category.add("boardList", e.getValue());
            list.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryList", list);
        return answer;
    }

    private synchronized Object follow(BackendServer.Call call, boolean follow) throws BackendServer.Failure {
        String userId = writer(call);
        long boardId = board(call).get("id").getAsLong();
        if (!followers.containsKey(boardId)) {
            followers.put(boardId, new HashSet<String>());
        }
        if (follow) {
            followers.get(boardId).add(userId);
        } else {
            followers.get(boardId).remove(userId);
        }
        return null;
    }

    private synchronized JsonObject add(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        JsonObject board = board(call);
        if (!"open".equals(board.get("permission").getAsString())) {
            throw new BackendServer.Failure("BUSINESS_POST_USER_BANNED", "the board takes no posts");
        }
        String content = call.req("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "empty post");
        }
        List<String> names = new ArrayList<>();
        JsonElement sent = call.req.get("pictures");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement name : sent.getAsJsonArray()) {
                if (!pictures.containsKey(name.getAsString())) {
                    throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no such picture " + name.getAsString());
                }
                names.add(name.getAsString());
            }
        }
        Post post = newPost(board.get("id").getAsLong(), userId, nickname(userId), "user", content);
        post.pictures.addAll(names);
        return postJson(post, userId);
    }

    private synchronized JsonObject edit(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        Post post = post(call);
        if (!userId.equals(post.userId)) {
            throw new BackendServer.Failure("BUSINESS_POST_EDIT_NOT_PERMISSION", "not your post");
        }
        if (call.req("content").trim().isEmpty()) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "empty post");
        }
        post.content = call.req("content").trim();
        return postJson(post, userId);
    }

    private synchronized Object delete(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        Post post = post(call);
        if (!userId.equals(post.userId)) {
            throw new BackendServer.Failure("BUSINESS_POST_DELETE_NOT_PERMISSION", "not your post");
        }
        post.deleted = true;
        return null;
    }

    private synchronized Object like(BackendServer.Call call, boolean like) throws BackendServer.Failure {
        String userId = writer(call);
        Post post = post(call);
        if (like) {
            post.likes.add(userId);
        } else {
            post.likes.remove(userId);
        }
        return null;
    }

    private synchronized JsonObject reply(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        Post post = post(call);
        String content = call.req("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Failure("BUSINESS_REPLY_CONTENT_BLANK", "empty reply");
        }
        String atNickname = "";
        if (call.req.has("commentId")) {
            long commentId = number(call, "commentId");
            for (JsonObject comment : post.comments) {
                if (comment.get("id").getAsLong() == commentId) {
                    atNickname = comment.get("nickname").getAsString();
                }
            }
            if (atNickname.isEmpty()) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no such comment");
            }
        }
        JsonObject comment = newComment(post, userId, nickname(userId), "user", content);
        comment.addProperty("atNickname", atNickname);
        return commentJson(comment, userId);
    }

    private synchronized Object report(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        post(call).reporters.add(userId);
        return null;
    }

    private synchronized Object share(BackendServer.Call call) throws BackendServer.Failure {
        Post post = post(call);
        if (call.req("shareWay").isEmpty()) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no shareWay");
        }
        post.shareCount++;
        return null;
    }

    private synchronized Object vote(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        Post post = post(call);
        long optionId = number(call, "optionId");
        JsonObject chosen = null;
        for (JsonObject option : post.options) {
            if (option.getAsJsonArray("voters").contains(BackendServer.GSON.toJsonTree(userId))) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "already voted");
            }
            if (option.get("optionId").getAsLong() == optionId) {
                chosen = option;
            }
        }
        if (chosen == null) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no such option");
        }
        chosen.getAsJsonArray("voters").add(userId);
        return null;
    }

    private synchronized JsonObject messageList(BackendServer.Call call) throws BackendServer.Failure {
        int pageIndex = (int) number(call, "pageIndex");
        long snap = snap(call, pageIndex);
        JsonArray announcements = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() <= snap) {
                if ("announcement".equals(message.get("type").getAsString())) {
                    announcements.add(message.deepCopy());
                } else {
                    all.add(0, message);
                }
            }
        }
        JsonObject answer = page(pageIndex, snap, all.size());
        JsonObject msgList = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject message : slice(all, pageIndex)) {
            list.add(message.deepCopy());
        }
        msgList.add("messageList", list);
        msgList.add("announcementList", pageIndex == 0 ? announcements : new JsonArray());
        answer.add("msgList", msgList);
        answer.addProperty("msgCount", unread(viewer(call)));
        return answer;
    }

    private synchronized Object markAsRead(BackendServer.Call call) throws BackendServer.Failure {
        String userId = writer(call);
        long msgId = number(call, "msgId");
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() == msgId) {
                if (!read.containsKey(userId)) {
                    read.put(userId, new HashSet<Long>());
                }
                read.get(userId).add(msgId);
                return null;
            }
        }
        throw new BackendServer.Failure("BUSINESS_SETREADED_MSGIDS_INVALID", "no such message");
    }

    /** Multipart: part "request" = a signed envelope, one file part; answers {"fileName":[name]}. */
    private Object upload(BackendServer.Call call) throws BackendServer.Failure {
        Map<String, byte[]> parts = VoiceEndpoints.multipart(call);
        byte[] request = parts.remove("request");
        JsonObject envelope = request == null ? null
                : JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
        if (envelope == null || !envelope.has("sign")) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no request");
        }
        if (server.verifySign && !server.signOk(envelope)) {
            throw new BackendServer.Failure("INVALID_SIGN", "invalid sign");
        }
        if (parts.isEmpty() || parts.values().iterator().next().length == 0) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no file");
        }
        JsonObject answer = new JsonObject();
        answer.add("fileName", BackendServer.GSON.toJsonTree(Collections.singletonList(store(parts.values().iterator().next(), ".jpg"))));
        return answer;
    }

    /** Keeps a picture under a new name; its size as the picture reads (0 x 0 when it can't be read). */
    private synchronized String store(byte[] picture, String suffix) {
        String name = UUID.randomUUID().toString().replace("-", "") + suffix;
        int[] size = {0, 0};
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image != null) {
                size = new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (java.io.IOException ignored) {
            // not a picture ImageIO reads: kept, with no size
        }
        pictures.put(name, picture);
        pictureSizes.put(name, size);
        return name;
    }

    private long snap(BackendServer.Call call, int pageIndex) {
        if (pageIndex > 0) {
            try {
                return Long.parseLong(call.req("snapId"));
            } catch (NumberFormatException ignored) {
                // no snapshot: everything so far
            }
        }
        return lastId;
    }

    private static JsonObject page(int pageIndex, long snap, int total) {
        JsonObject answer = new JsonObject();
        answer.addProperty("pageIndex", pageIndex);
        answer.addProperty("snapId", String.valueOf(snap));
        answer.addProperty("isEnd", (pageIndex + 1) * PAGE_SIZE >= total ? 1 : 0);
        return answer;
    }

    private static <T> List<T> slice(List<T> all, int pageIndex) {
        int from = Math.min(all.size(), pageIndex * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private int postCount(long boardId) {
        int count = 0;
        for (Post post : posts.values()) {
            if (!post.deleted && post.boardId == boardId) {
                count++;
            }
        }
        return count;
    }

    private String nickname(String userId) {
        UserCenterEndpoints.Account account = users.find(userId);
        return account != null && !account.name.isEmpty() ? account.name : "Player " + userId;
    }

    private JsonObject boardJson(JsonObject board, String userId) {
        JsonObject json = board.deepCopy();
        long id = board.get("id").getAsLong();
        json.addProperty("postCount", postCount(id));
        json.addProperty("isFollow", userId != null && follows(userId, id) ? 1 : 0);
        json.addProperty("isMod", userId != null && userId.equals(board.get("userid").getAsString()) ? 1 : 0);
        return json;
    }

    private JsonArray postsJson(List<Post> list, String userId) {
        JsonArray array = new JsonArray();
        for (Post post : list) {
            array.add(postJson(post, userId));
        }
        return array;
    }

    private JsonObject postJson(Post post, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("boardId", post.boardId);
        json.addProperty("content", post.content);
        json.addProperty("video", post.video);
        JsonArray sets = new JsonArray();
        for (String name : post.pictures) {
            JsonObject picture = new JsonObject();
            picture.addProperty("url", server.url() + "/social/img?name=" + name);
            picture.addProperty("width", pictureSizes.get(name)[0]);
            picture.addProperty("height", pictureSizes.get(name)[1]);
            JsonObject set = new JsonObject();
            set.add("original", picture);
            set.add("medium", picture.deepCopy());
            sets.add(set);
        }
        json.add("pictures", sets);
        json.addProperty("nickname", post.nickname);
        json.addProperty("avatar", "");
        json.addProperty("identity", post.identity);
        json.addProperty("createTime", post.createTime);
        json.addProperty("likeCount", post.likes.size());
        json.addProperty("isLike", userId != null && post.likes.contains(userId) ? 1 : 0);
        json.addProperty("commentCount", post.comments.size());
        json.addProperty("shareCount", post.shareCount);
        json.addProperty("shareUrl", server.url() + "/socialweb/post/" + post.id);
        JsonArray actions = new JsonArray();
        if (userId != null && userId.equals(post.userId)) {
            actions.add("delete");
            actions.add("edit");
        } else if (userId != null) {
            actions.add("report");
        }
        json.add("actionTypes", actions);
        json.addProperty("isSticky", post.isSticky);
        json.addProperty("isVotePost", post.options.isEmpty() ? 0 : 1);
        int votes = 0;
        boolean voted = false;
        JsonArray options = new JsonArray();
        for (JsonObject option : post.options) {
            JsonArray voters = option.getAsJsonArray("voters");
            boolean mine = userId != null && voters.contains(BackendServer.GSON.toJsonTree(userId));
            votes += voters.size();
            voted |= mine;
            JsonObject o = new JsonObject();
            o.add("optionId", option.get("optionId"));
            o.add("optionContent", option.get("optionContent"));
            o.addProperty("optionVoteCount", voters.size());
            o.addProperty("isOption", mine ? 1 : 0);
            options.add(o);
        }
        json.addProperty("isVote", voted ? 1 : 0);
        json.addProperty("voteCount", votes);
        json.add("optionList", options);
        return json;
    }

    private static JsonObject commentJson(JsonObject comment, String userId) {
        JsonObject json = comment.deepCopy();
        json.remove("userId");
        json.addProperty("isOwnComment", userId != null && userId.equals(comment.get("userId").getAsString()) ? 1 : 0);
        return json;
    }

    private Post newPost(long boardId, String userId, String nickname, String identity, String content) {
        Post post = new Post();
        post.id = ++lastId;
        post.boardId = boardId;
        post.userId = userId;
        post.nickname = nickname;
        post.identity = identity;
        post.content = content;
        post.createTime = System.currentTimeMillis() / 1000;
        posts.put(post.id, post);
        return post;
    }

    private void addOption(Post post, String text) {
        JsonObject option = new JsonObject();
        option.addProperty("optionId", ++lastId);
        option.addProperty("optionContent", text);
        option.add("voters", new JsonArray());
        post.options.add(option);
    }

    private JsonObject newComment(Post post, String userId, String nickname, String identity, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++lastId);
        comment.addProperty("userId", userId);
        comment.addProperty("nickname", nickname);
        comment.addProperty("avatar", "");
        comment.addProperty("atNickname", "");
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis() / 1000);
        comment.addProperty("identity", identity);
        post.comments.add(comment);
        return comment;
    }

    /** social.json: {categories: [{name, boards: [...]}], posts: [...], messages: [...]}. */
    private void seed() {
        try (Reader in = new InputStreamReader(SocialEndpoints.class.getResourceAsStream("social.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            for (JsonElement c : seed.getAsJsonArray("categories")) {
                for (JsonElement b : c.getAsJsonObject().getAsJsonArray("boards")) {
                    JsonObject board = b.getAsJsonObject();
                    long id = board.get("id").getAsLong();
                    boards.put(id, board);
                    categories.put(id, c.getAsJsonObject().get("name").getAsString());
                    lastId = Math.max(lastId, id);
                }
            }
            for (JsonElement p : seed.getAsJsonArray("posts")) {
                JsonObject o = p.getAsJsonObject();
                Post post = newPost(o.get("boardId").getAsLong(), o.get("userId").getAsString(),
                        o.get("nickname").getAsString(), o.get("identity").getAsString(), o.get("content").getAsString());
                post.isSticky = o.has("isSticky") ? o.get("isSticky").getAsInt() : 0;
                if (o.has("video")) {
                    post.video = server.url() + o.get("video").getAsString();
                    final String page = "<html><body><video src=\"guide.mp4\" controls></video></body></html>";
                    server.onRaw(o.get("video").getAsString(),
                            call -> new BackendServer.Raw(200, "text/html", page.getBytes(StandardCharsets.UTF_8)));
                }
                if (o.has("picture")) {
                    JsonArray size = o.getAsJsonArray("picture");
                    post.pictures.add(store(png(size.get(0).getAsInt(), size.get(1).getAsInt()), ".png"));
                }
                for (JsonElement text : o.has("options") ? o.getAsJsonArray("options") : new JsonArray()) {
                    addOption(post, text.getAsString());
                }
                if (o.has("comments")) {
                    for (JsonElement c : o.getAsJsonArray("comments")) {
                        JsonObject comment = c.getAsJsonObject();
                        newComment(post, comment.get("userId").getAsString(), comment.get("nickname").getAsString(),
                                comment.get("identity").getAsString(), comment.get("content").getAsString());
                    }
                }
            }
            for (JsonElement m : seed.getAsJsonArray("messages")) {
                JsonObject o = m.getAsJsonObject();
                addMessage(o.get("type").getAsString(), o.get("message").getAsString(), o.getAsJsonArray("actions"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("social seed social.json", e);
        }
    }

    private static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x % 256) << 16 | (y % 256) << 8 | 0x60);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
