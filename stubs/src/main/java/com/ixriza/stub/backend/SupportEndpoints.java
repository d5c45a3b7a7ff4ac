/*
 * Stand-in backend: the support server's player issues. GM issues (support/*, issueType 10) and
 * questions to the veteran players (aid/*, issueType 20) with their sessions, the support unread
 * counts (message/getsupportunreadcount, message/getSupportAllUnreadMessages, support/getcount, and
 * support/getSupportDetail that the SDK polls) and the picture upload (multipart image/upload.do,
 * served back at IMAGE_PATH?name=...). The player is
 * the account whose session the request carries. What is submitted and replied is kept in memory
 * and read back; a deleted issue answers BUSINESS_SUPPORT_NOT_EXIST (GM issue) or
 * BUSINESS_QUESTION_DELETED (question). Tests add the GM's and other players' part with
 * staffReply() and ask().
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportEndpoints {

    public static final int TYPE_GM = 10;
    public static final int TYPE_QUESTION = 20;
    /** Where an uploaded picture is served: IMAGE_PATH?name=<name>. */
    public static final String IMAGE_PATH = "/support/image/get";

    static final String NOT_EXIST = "BUSINESS_SUPPORT_NOT_EXIST";
    static final String DELETED = "BUSINESS_QUESTION_DELETED";
    private static final int PAGE_SIZE = 10;

    /** One issue: its row (the fields of both issue kinds), messages (oldest first), unread per player. */
    private static class Issue {
        final JsonObject row = new JsonObject();
        final List<JsonObject> msgs = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        final Set<String> players = new HashSet<>();
        boolean deleted;

        int id() {
            return row.get("id").getAsInt();
        }

        int type() {
            return row.get("issueType").getAsInt();
        }

        String owner() {
            return row.get("userId").getAsString();
        }

        int state() {
            return row.get("state").getAsInt();
        }
    }

    private final BackendServer server;
    private final Map<Integer, Issue> issues = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int lastId = 5000;

    SupportEndpoints(BackendServer server) {
        this.server = server;
        server.on("/support/support/submit", call -> submit(call, TYPE_GM));
        server.on("/support/aid/submit", call -> submit(call, TYPE_QUESTION));
        server.on("/support/support/getlist", call -> {
            String user = user(call);
            synchronized (this) {
                List<JsonObject> rows = new ArrayList<>();
                int unread = 0;
                for (Issue issue : issues.values()) {
                    if (!issue.deleted && issue.owner().equals(user)) {
                        rows.add(0, rowFor(issue, user));
                        unread += unread(issue, user);
                    }
                }
                JsonObject answer = page(call, rows, "supports");
                answer.addProperty("msgCount", unread);
                return answer;
            }
        });
        server.on("/support/support/getcount", call -> {
            String user = user(call);
            synchronized (this) {
                int count = 0;
                for (Issue issue : issues.values()) {
                    count += !issue.deleted && issue.owner().equals(user) ? 1 : 0;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("count", count);
                return answer;
            }
        });
        server.on("/support/support/delete", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "supportId"), -1, NOT_EXIST);
                if (!issue.owner().equals(user)) {
                    throw new BackendServer.Failure(NOT_EXIST, "This issue does not exist.");
                }
                issue.deleted = true;
                return null;
            }
        });
        server.on("/support/support/getsession", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "supportId"), TYPE_GM, NOT_EXIST);
                issue.unread.put(user, 0);
                JsonObject answer = session(issue, intReq(call, "pageIndex"));
                answer.add("support", rowFor(issue, user));
                return answer;
            }
        });
        server.on("/support/support/reply", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "supportId"), TYPE_GM, NOT_EXIST);
                // the player writes again: the issue waits for the GM
                issue.row.addProperty("state", 10);
                return reply(issue, user, "user", call.req("content"), call, 0);
            }
        });
        server.on("/support/support/evaluate", call -> {
            user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "supportId"), TYPE_GM, NOT_EXIST);
                issue.row.addProperty("state", 70);
                issue.row.addProperty("evaluateResult", intReq(call, "evaluateResult"));
                return null;
            }
        });
        server.on("/support/aid/getQuestionList", call -> {
            String user = user(call);
            synchronized (this) {
                List<JsonObject> rows = new ArrayList<>();
                int unread = 0;
                for (Issue issue : issues.values()) {
                    if (!issue.deleted && issue.type() == TYPE_QUESTION && !issue.owner().equals(user)
                            && (issue.state() == 10 || issue.state() == 20)) {
                        rows.add(0, rowFor(issue, user));
                        unread += unread(issue, user);
                    }
                }
                JsonObject answer = page(call, rows, "questionList");
                answer.addProperty("msgCount", unread);
                return answer;
            }
        });
        server.on("/support/aid/getClosedQuestionList", call -> {
            String user = user(call);
            synchronized (this) {
                List<JsonObject> rows = new ArrayList<>();
                for (Issue issue : issues.values()) {
                    if (!issue.deleted && issue.type() == TYPE_QUESTION && !issue.owner().equals(user)
                            && issue.players.contains(user) && issue.state() != 10 && issue.state() != 20) {
                        rows.add(0, rowFor(issue, user));
                    }
                }
                return page(call, rows, "closedQuestionList");
            }
        });
        server.on("/support/aid/getSession", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "questionId"), TYPE_QUESTION, DELETED);
                issue.unread.put(user, 0);
                JsonObject answer = session(issue, intReq(call, "pageIndex"));
                answer.add("question", rowFor(issue, user));
                return answer;
            }
        });
        server.on("/support/aid/reply", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "questionId"), TYPE_QUESTION, DELETED);
                boolean owner = issue.owner().equals(user);
                if (!owner && issue.state() == 10) {
                    issue.row.addProperty("state", 20);
                }
                return reply(issue, user, owner ? "user" : "veteran", call.req("content"), call, intReq(call, "faqId"));
            }
        });
        server.on("/support/aid/closeQuestion", call -> {
            String user = user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "questionId"), TYPE_QUESTION, DELETED);
                issue.players.add(user);
                issue.row.addProperty("state", 30);
                return null;
            }
        });
        server.on("/support/aid/evaluateQuestion", call -> {
            user(call);
            synchronized (this) {
                Issue issue = find(intReq(call, "questionId"), TYPE_QUESTION, DELETED);
                int result = intReq(call, "result");
                issue.row.addProperty("state", 70);
                issue.row.addProperty("evaluateResult", result);
                issue.row.addProperty("heartCount", result == 10 ? 1 : 0);
                return null;
            }
        });
        server.on("/support/message/getsupportunreadcount", call -> {
            JsonObject counts = counts(user(call));
            JsonObject answer = new JsonObject();
            answer.add("msgCount", counts.get("allMessageCount"));
            return answer;
        });
        server.on("/support/message/getSupportAllUnreadMessages", call -> counts(user(call)));
        server.on("/support/support/getSupportDetail", call -> counts(user(call)));
        server.on("/support/image/upload.do", this::upload);
        server.onRaw(IMAGE_PATH, call -> {
            synchronized (this) {
                byte[] picture = pictures.get(call.query.get("name"));
                return picture == null ? new BackendServer.Raw(404, "text/plain", new byte[0])
                        : new BackendServer.Raw(200, "image/jpeg", picture);
            }
        });
    }

    /**
     * A reply of the GM (GM issue) or of a veteran player (question), unread for the player; with
     * resolve the issue is resolved (closed), and the player may rate it.
     */
    public synchronized JsonObject staffReply(int issueId, String content, boolean resolve) {
        Issue issue = issues.get(issueId);
        boolean gm = issue.type() == TYPE_GM;
        issue.row.addProperty("state", resolve ? 30 : gm ? 10 : 20);
        if (gm) {
            issue.row.addProperty("fromGm", content);
        }
        return message(issue, gm ? "gm" : "veteran-" + issueId, gm ? "gm" : "veteran", content, "", 0, 0).deepCopy();
    }

    /** Another player asks the veteran players a question; returns its id. */
    public synchronized int ask(String userId, String content) {
        return add(TYPE_QUESTION, userId, content, "", "", "", 0, null).id();
    }

    /** An issue or question as the server holds it (null when there is none). */
    public synchronized JsonObject issue(int id) {
        Issue issue = issues.get(id);
        if (issue == null) {
            return null;
        }
        JsonObject copy = issue.row.deepCopy();
        copy.addProperty("deleted", issue.deleted);
        copy.addProperty("messages", issue.msgs.size());
        return copy;
    }

    /** The newest issue of either kind (null when none). */
    public synchronized JsonObject latest() {
        return issues.isEmpty() ? null : issue(lastId);
    }

    private JsonObject submit(BackendServer.Call call, int type) throws BackendServer.Failure {
        String user = user(call);
        synchronized (this) {
            // a hot issue (veteran FAQ) comes folded into the content, so a faqId is one of the FAQ
            JsonObject faq = faqQuestion(call, intReq(call, "faqId"), FaqEndpoints.FAQ);
            Issue issue = add(type, user, call.req("content"), call.req("entry"), call.req("category"),
                    call.req("picture"), intReq(call, "faqId"), faq);
            issue.row.addProperty("width", intReq(call, "width"));
            issue.row.addProperty("height", intReq(call, "height"));
            return rowFor(issue, user);
        }
    }

    private Issue add(int type, String user, String content, String entry, String category, String picture,
                      int faqId, JsonObject faq) {
        Issue issue = new Issue();
        JsonObject row = issue.row;
        row.addProperty("id", ++lastId);
        row.addProperty("issueType", type);
        row.addProperty("type", type);
        row.addProperty("userId", user);
        row.addProperty("userAvatar", "");
        row.addProperty("gameRole", "");
        row.addProperty("content", content);
        row.addProperty("createdTime", now());
        row.addProperty("state", 10);
        row.addProperty("evaluateResult", 0);
        row.addProperty("fromGm", "");
        row.addProperty("entry", entry);
        row.addProperty("category", category);
        row.addProperty("picture", picture);
        row.addProperty("width", 0);
        row.addProperty("height", 0);
        row.addProperty("mediaType", 0);
        row.addProperty("faqId", faqId);
        row.addProperty("faqType", 0);
        row.addProperty("faqTitle", faq == null ? "" : faq.get("title").getAsString());
        row.addProperty("lastReplyContent", "");
        row.addProperty("lastReplyTime", 0);
        row.addProperty("heartCount", 0);
        row.addProperty("isRead", true);
        issues.put(issue.id(), issue);
        issue.players.add(user);
        message(issue, user, "user", content, picture, faqId, 0);
        return issue;
    }

    private JsonObject reply(Issue issue, String user, String identity, String content, BackendServer.Call call,
                             int faqId) throws BackendServer.Failure {
        JsonObject faq = faqQuestion(call, faqId, FaqEndpoints.VETERAN);
        JsonObject msg = message(issue, user, identity, content, call.req("picture"), faqId, 1);
        if (faq != null) {
            msg.addProperty("faqTitle", faq.get("title").getAsString());
        }
        return msg.deepCopy();
    }

    /** Adds a message; it is unread for every other player of the issue. */
    private JsonObject message(Issue issue, String user, String identity, String content, String picture,
                               int faqId, int faqType) {
        JsonObject msg = new JsonObject();
        msg.addProperty("content", content);
        msg.addProperty("srcPic", picture);
        msg.addProperty("thumbPic", picture);
        msg.addProperty("faqId", faqId);
        msg.addProperty("faqType", faqType);
        msg.addProperty("faqTitle", faqId > 0 ? issue.row.get("faqTitle").getAsString() : "");
        msg.addProperty("createdTime", now());
        msg.addProperty("userId", user);
        msg.addProperty("userIdentity", identity);
        msg.addProperty("userAvatar", "");
        msg.addProperty("gameRole", "");
        msg.addProperty("mediaType", 0);
        msg.addProperty("video", "");
        msg.addProperty("videoScreenshot", "");
        msg.addProperty("videoTime", 0);
        issue.msgs.add(msg);
        issue.players.add(user);
        for (String player : issue.players) {
            if (!player.equals(user)) {
                issue.unread.put(player, unread(issue, player) + 1);
            }
        }
        if (issue.msgs.size() > 1) {
            issue.row.addProperty("lastReplyContent", content.isEmpty() ? msg.get("faqTitle").getAsString() : content);
            issue.row.addProperty("lastReplyTime", msg.get("createdTime").getAsLong());
        }
        return msg;
    }

    /** One page of a session, newest messages first. */
    private static JsonObject session(Issue issue, int pageIndex) {
        JsonArray msgs = new JsonArray();
        int from = issue.msgs.size() - 1 - pageIndex * PAGE_SIZE;
        for (int i = from; i >= 0 && i > from - PAGE_SIZE; i--) {
            msgs.add(issue.msgs.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("msgs", msgs);
        answer.addProperty("pageIndex", pageIndex);
        answer.addProperty("isEnd", from - PAGE_SIZE < 0);
        return answer;
    }

    /** One page of a list (rows newest first) under the given name, with the paging fields. */
    private static JsonObject page(BackendServer.Call call, List<JsonObject> rows, String name) {
        int pageIndex = intReq(call, "pageIndex");
        JsonArray list = new JsonArray();
        for (int i = pageIndex * PAGE_SIZE; i < rows.size() && i < (pageIndex + 1) * PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add(name, list);
        answer.addProperty("pageIndex", pageIndex);
        answer.addProperty("snapId", call.req("snapId").isEmpty() ? String.valueOf(System.currentTimeMillis()) : call.req("snapId"));
        answer.addProperty("isEnd", (pageIndex + 1) * PAGE_SIZE >= rows.size());
        return answer;
    }

    /** The issue's row as one player sees it (with his unread count). */
    private static JsonObject rowFor(Issue issue, String user) {
        JsonObject row = issue.row.deepCopy();
        row.addProperty("unreadMsgCount", unread(issue, user));
        row.addProperty("isRead", unread(issue, user) == 0);
        return row;
    }

    private static int unread(Issue issue, String user) {
        Integer n = issue.unread.get(user);
        return n == null ? 0 : n;
    }

    private synchronized JsonObject counts(String user) {
        int issuesUnread = 0;
        int questionsUnread = 0;
        for (Issue issue : issues.values()) {
            if (issue.deleted) {
                continue;
            }
            if (issue.owner().equals(user)) {
                issuesUnread += unread(issue, user);
            } else {
                questionsUnread += unread(issue, user);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("myIssueUnreadMsgCount", issuesUnread);
        answer.addProperty("questionUnreadMsgCount", questionsUnread);
        answer.addProperty("allMessageCount", issuesUnread + questionsUnread);
        return answer;
    }

    /** The issue (of the kind, -1 any); a deleted or unknown one answers the given code. */
    private Issue find(int id, int type, String code) throws BackendServer.Failure {
        Issue issue = issues.get(id);
        if (issue == null || issue.deleted || (type > 0 && issue.type() != type)) {
            throw new BackendServer.Failure(code, code.equals(DELETED) ? "This question has been deleted." : "This issue does not exist.");
        }
        return issue;
    }

    /** The player: the account of the session the request carries. */
    private String user(BackendServer.Call call) throws BackendServer.Failure {
        String session = call.env("sessionid");
        UserCenterEndpoints.Account account = session.isEmpty() ? null : server.users.find(a -> session.equals(a.sessionid));
        if (account == null) {
            throw new BackendServer.Failure("INVALID_AUTHFAIL", "Your session has expired. Please log in again.");
        }
        return account.userid;
    }

    private JsonObject faqQuestion(BackendServer.Call call, int faqId, String kind) {
        return faqId <= 0 ? null : server.faq.question(kind, call.env("lang"), String.valueOf(faqId));
    }

    private static int intReq(BackendServer.Call call, String key) {
        try {
            return call.req(key).isEmpty() ? 0 : (int) Double.parseDouble(call.req(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * multipart/form-data, one file part (the upload carries no envelope, so no session): kept and
     * answered with the address it is served at.
     */
    private Object upload(BackendServer.Call call) throws BackendServer.Failure {
        String type = call.headers.get("content-type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no multipart body");
        }
        // ISO-8859-1 keeps one char per byte, so indexes found in the text are byte offsets
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        int start = body.indexOf(delimiter);
        int headersEnd = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : body.indexOf("\r\n" + delimiter, headersEnd + 4);
        if (end < 0) {
            throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no file part");
        }
        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(body.substring(start, headersEnd));
        byte[] data = new byte[end - headersEnd - 4];
        System.arraycopy(call.body, headersEnd + 4, data, 0, data.length);
        synchronized (this) {
            String name = (pictures.size() + 1) + "_" + (file.find() ? file.group(1) : "picture.jpg");
            pictures.put(name, data);
            JsonObject answer = new JsonObject();
            answer.addProperty("picture", server.url() + IMAGE_PATH + "?name=" + name);
            return answer;
        }
    }
}
