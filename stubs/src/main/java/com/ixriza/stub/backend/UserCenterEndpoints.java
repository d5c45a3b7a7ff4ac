/*
 * Stand-in backend: the user center (ServerUrlManager.BASE_UCCENTER_URL, prefix /uc/): guest, email and
 * session endpoints, and the account store that every login kind (guest, email, third party) shares.
 * Passwords arrive already transformed by the client (EncryptUtil.encryptPwd) and are stored and compared
 * as received. Every login, register and bind issues a new session id, and only the latest session id of
 * an account is valid. A security password (safePass/*) is kept per account; while it is on, binds need the
 * token that its last check (safePass/checkSafePassword) issued.
 */
package com.ixriza.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class UserCenterEndpoints {

    public static final String GUEST = "01";
    public static final String NORMAL = "02";

    /** One account; its non-transient fields are the account JSON that the client reads. */
    public static class Account implements Cloneable {
        public String userid;
        public String sessionid = "";
        public String usertype;
        public String name = "";
        /** The verified email (set when the confirmation link of user/emailBind is followed). */
        public String email = "";
        public String image = "";
        public String fbname = "";
        public String ggname = "";
        public String igname = "";
        public String ggid = "";
        public long lastlogintime;
        /** As received from the client. */
        public transient String password;
        /** Security password as received; non-empty = enabled. */
        public transient String safePassword = "";
        /** The token of the last successful safePass/checkSafePassword; bind calls must carry it while enabled. */
        public transient String spToken = "";

        @Override
        public Account clone() {
            try {
                return (Account) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A latest-login entry of one device (user/getLatestLogin). */
    static class LatestLogin {
        String name;
        String userid;
        long logintime;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** deviceid -> userid -> entry */
    private final Map<String, Map<String, LatestLogin>> latestLogins = new HashMap<>();
    /** email -> the last verification code sent to it */
    private final Map<String, String> emailCodes = new HashMap<>();
    /** email -> userid of a pending user/emailBind */
    private final Map<String, String> pendingEmailBinds = new HashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(10000001);
    private final Random random = new Random();

    UserCenterEndpoints(BackendServer server) {
        server.on("/uc/visitor/reg", call -> {
            synchronized (this) {
                // a guest is keyed by the device id it registered with; registering again logs it in
                String userId = call.req("deviceid");
                Account a = find(userId);
                if (a == null) {
                    a = create(userId, GUEST);
                } else if (!GUEST.equals(a.usertype)) {
                    throw new BackendServer.Failure("BUSINESS_USER_VISITOR_BINDED", "This guest account is already bound.");
                }
                return issueSession(a);
            }
        });
        server.on("/uc/visitor/login", call -> {
            synchronized (this) {
                Account a = find(call.req("userid"));
                if (a == null || !GUEST.equals(a.usertype)) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                return issueSession(a);
            }
        });
        server.on("/uc/visitor/bind", call -> {
            synchronized (this) {
                Account a = find(call.req("userid"));
                if (a == null) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                if (!a.name.isEmpty()) {
                    throw new BackendServer.Failure("BUSINESS_USER_VISITOR_BINDED", "This account already has an email.");
                }
                checkSpToken(a, call);
                if (findByName(call.req("name")) != null) {
                    throw new BackendServer.Failure("BUSINESS_EMAIL_ISEXIST", "This email is already registered.");
                }
                a.usertype = NORMAL;
                a.name = call.req("name");
                a.password = call.req("password");
                recordLogin(call.env("deviceid"), a);
                return issueSession(a);
            }
        });
        server.on("/uc/user/reg", call -> {
            synchronized (this) {
                if (findByName(call.req("name")) != null) {
                    throw new BackendServer.Failure("BUSINESS_USER_ISEXIST", "This email is already registered.");
                }
                Account a = create(null, NORMAL);
                a.name = call.req("name");
                a.password = call.req("password");
                recordLogin(call.req("deviceid"), a);
                return issueSession(a);
            }
        });
        server.on("/uc/user/login", call -> {
            synchronized (this) {
                Account a = passwordChecked(findByName(call.req("name")), call.req("password"));
                recordLogin(call.req("deviceid"), a);
                return issueSession(a);
            }
        });
        server.on("/uc/user/getInfo", call -> {
            synchronized (this) {
                // the envelope carries the session being checked
                if (!isSessionValid(call.req("userid"), call.env("sessionid"))) {
                    throw new BackendServer.Failure("INVALID_AUTHFAIL", "Your session has expired. Please log in again.");
                }
                return find(call.req("userid")).clone();
            }
        });
        server.on("/uc/user/getLatestLogin", call -> {
            synchronized (this) {
                Map<String, List<LatestLogin>> answer = new HashMap<>();
                Map<String, LatestLogin> ofDevice = latestLogins.get(call.req("deviceid"));
                answer.put("users", ofDevice == null ? new ArrayList<LatestLogin>() : new ArrayList<LatestLogin>(ofDevice.values()));
                return answer;
            }
        });
        server.on("/uc/user/removeLatestLogin", call -> {
            synchronized (this) {
                Map<String, LatestLogin> ofDevice = latestLogins.get(call.req("deviceid"));
                if (ofDevice != null) {
                    ofDevice.remove(call.req("userid"));
                }
                return null;
            }
        });
        server.on("/uc/user/getEmailVc", call -> {
            synchronized (this) {
                String email = call.req("email");
                if (findByName(email) == null) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                emailCodes.put(email, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
        });
        server.on("/uc/user/resetPassword", call -> {
            synchronized (this) {
                String email = call.req("email");
                Account a = findByName(email);
                if (a == null || !call.req("emailvc").equals(emailCodes.get(email))) {
                    throw new BackendServer.Failure("BUSINESS_EMAILVC_NOTEXIST", "Invalid verification code.");
                }
                emailCodes.remove(email);
                a.password = call.req("password");
                return null;
            }
        });
        server.on("/uc/user/modifyPassword", call -> {
            synchronized (this) {
                Account a = passwordChecked(find(call.req("userid")), call.req("oldpassword"));
                a.password = call.req("password");
                return issueSession(a);
            }
        });
        server.on("/uc/user/emailBind", call -> {
            synchronized (this) {
                Account a = find(call.req("userid"));
                if (a == null) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                if (!a.email.isEmpty()) {
                    throw new BackendServer.Failure("BUSINESS_EMAIL_BINDED", "The email is already verified.");
                }
                checkSpToken(a, call);
                pendingEmailBinds.put(call.req("email"), a.userid);
                return null;
            }
        });
        server.on("/uc/safePass/getUserSafePassStatus", call -> {
            synchronized (this) {
                Account a = find(call.req("userid"));
                if (a == null) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                Map<String, String> answer = new HashMap<>();
                answer.put("status", a.safePassword.isEmpty() ? "disable" : "enable");
                return answer;
            }
        });
        server.on("/uc/safePass/setUserSafePass", call -> {
            synchronized (this) {
                Account a = existing(call.req("userid"));
                if (!a.safePassword.isEmpty()) {
                    throw new BackendServer.Failure("BUSINESS_SAFEPASS_ISEXIST", "A security password is already set.");
                }
                a.safePassword = call.req("safepassword");
                return null;
            }
        });
        server.on("/uc/safePass/checkSafePassword", call -> {
            synchronized (this) {
                Account a = safePasswordChecked(existing(call.req("userid")), call.req("safepassword"));
                a.spToken = UUID.randomUUID().toString().replace("-", "");
                Map<String, String> answer = new HashMap<>();
                answer.put("sptoken", a.spToken);
                return answer;
            }
        });
        server.on("/uc/safePass/modifySafePassword", call -> {
            synchronized (this) {
                safePasswordChecked(existing(call.req("userid")), call.req("oldpassword")).safePassword = call.req("newpassword");
                return null;
            }
        });
        server.on("/uc/safePass/closeBySafePass", call -> {
            synchronized (this) {
                turnOff(safePasswordChecked(existing(call.req("userid")), call.req("safepassword")));
                return null;
            }
        });
        server.on("/uc/safePass/getEmailVc", call -> {
            synchronized (this) {
                // the code goes to the account's verified email
                Account a = existing(call.req("userid"));
                if (a.email.isEmpty()) {
                    throw new BackendServer.Failure("BUSINESS_EMAIL_NOTEXIST", "The account has no verified email.");
                }
                emailCodes.put(a.email, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
        });
        server.on("/uc/safePass/closeByEmailVc", call -> {
            synchronized (this) {
                Account a = existing(call.req("userid"));
                if (a.email.isEmpty() || !call.req("emailvc").equals(emailCodes.get(a.email))) {
                    throw new BackendServer.Failure("BUSINESS_EMAILVC_NOTEXIST", "Invalid verification code.");
                }
                emailCodes.remove(a.email);
                turnOff(a);
                return null;
            }
        });
        server.on("/uc/safePass/isNeedSpCheck", call -> {
            synchronized (this) {
                Map<String, Boolean> answer = new HashMap<>();
                answer.put("needspcheck", !existing(call.req("userid")).safePassword.isEmpty());
                return answer;
            }
        });
    }

    /** A new account (userId null: a fresh one), stored. */
    public synchronized Account create(String userId, String userType) {
        Account a = new Account();
        a.userid = userId != null ? userId : String.valueOf(nextUserId.getAndIncrement());
        a.usertype = userType;
        accounts.put(a.userid, a);
        return a;
    }

    public synchronized Account find(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    /** The account whose login name (email) is name, or null. */
    public synchronized Account findByName(String name) {
        return name == null || name.isEmpty() ? null : find(a -> name.equals(a.name));
    }

    /** The first account that matches, or null. */
    public synchronized Account find(Predicate<Account> which) {
        for (Account a : accounts.values()) {
            if (which.test(a)) {
                return a;
            }
        }
        return null;
    }

    /** A login: a new session id (the older ones stop being valid), lastlogintime = now; returns a copy. */
    public synchronized Account issueSession(Account a) {
        a.sessionid = UUID.randomUUID().toString().replace("-", "");
        a.lastlogintime = System.currentTimeMillis();
        return a.clone();
    }

    /** Whether sessionId is the session last issued to userId. */
    public synchronized boolean isSessionValid(String userId, String sessionId) {
        Account a = find(userId);
        return a != null && sessionId != null && !sessionId.isEmpty() && sessionId.equals(a.sessionid);
    }

    /** Adds a named account to the latest logins of a device. */
    public synchronized void recordLogin(String deviceId, Account a) {
        if (deviceId == null || deviceId.isEmpty() || a.name.isEmpty()) {
            return;
        }
        LatestLogin entry = new LatestLogin();
        entry.name = a.name;
        entry.userid = a.userid;
        entry.logintime = System.currentTimeMillis();
        latestLogins.computeIfAbsent(deviceId, k -> new LinkedHashMap<>()).put(a.userid, entry);
    }

    /** The last verification code sent to email (user/getEmailVc), or null: what the user reads in the mail. */
    public synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }

    /** The user follows the confirmation link that user/emailBind mailed to email: it becomes the verified email. */
    public synchronized boolean confirmEmail(String email) {
        Account a = find(pendingEmailBinds.remove(email));
        if (a == null) {
            return false;
        }
        a.email = email;
        return true;
    }

    /** While the account's security password is on, a bind must carry the token of its last check. */
    public synchronized void checkSpToken(Account a, BackendServer.Call call) throws BackendServer.Failure {
        if (!a.safePassword.isEmpty() && (a.spToken.isEmpty() || !a.spToken.equals(call.req("sptoken")))) {
            throw new BackendServer.Failure("BUSINESS_SPTOKEN_INVALID", "Please enter your security password.");
        }
    }

    private Account existing(String userId) throws BackendServer.Failure {
        Account a = find(userId);
        if (a == null) {
            throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
        }
        return a;
    }

    private static Account safePasswordChecked(Account a, String safePassword) throws BackendServer.Failure {
        if (a.safePassword.isEmpty() || !a.safePassword.equals(safePassword)) {
            throw new BackendServer.Failure("BUSINESS_SAFEPASS_INCORRECT", "Incorrect security password.");
        }
        return a;
    }

    private static void turnOff(Account a) {
        a.safePassword = "";
        a.spToken = "";
    }

    private static Account passwordChecked(Account a, String password) throws BackendServer.Failure {
        if (a == null) {
            throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
        }
        if (a.password == null || !a.password.equals(password)) {
            throw new BackendServer.Failure("BUSINESS_PASSWORD_INCORRECT", "Incorrect password.");
        }
        return a;
    }
}
