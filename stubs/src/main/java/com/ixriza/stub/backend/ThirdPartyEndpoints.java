/*
 * Stand-in backend: the user center's Facebook, Google and Instagram sign-in endpoints (prefix /uc/), on
 * the account store of UserCenterEndpoints. A Facebook token or Google code is asked of SignInServers:
 * the player it was issued to is the identity, so each sign-in of the same player reaches the same
 * account, and one never issued is refused. The stand-in is no Instagram service: it takes any Instagram
 * token as the identity. An identity belongs to one account at a time; login with an unknown identity
 * creates an account for it.
 */
package com.ixriza.stub.backend;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyEndpoints {

    private enum Provider { FACEBOOK, GOOGLE, INSTAGRAM }

    private final UserCenterEndpoints users;
    /** provider + identity -> userid */
    private final Map<String, String> linked = new HashMap<>();

    ThirdPartyEndpoints(BackendServer server, UserCenterEndpoints users) {
        this.users = users;
        register(server, Provider.FACEBOOK, "fbaccesstoken", "/uc/user/loginFB", "/uc/user/regFB", "/uc/visitor/bindFB");
        register(server, Provider.GOOGLE, "ggauthcode", "/uc/user/loginGG", "/uc/user/regGG", "/uc/visitor/bindGG");
        register(server, Provider.INSTAGRAM, "igaccesstoken", "/uc/user/loginIG", "/uc/user/regIG", "/uc/visitor/bindIG");
        server.on("/uc/user/regGGOrBind", call -> {
            synchronized (users) {
                String identity = identity(call, Provider.GOOGLE, "ggauthcode");
                UserCenterEndpoints.Account owner = owner(Provider.GOOGLE, identity);
                UserCenterEndpoints.Account current = users.find(call.req("userid"));
                if (owner != null && owner != current) {
                    throw new BackendServer.Failure("BUSINESS_USER_GG_BOND", "This Google account is linked to another account.");
                }
                if (owner == null) {
                    owner = current != null && current.ggid.isEmpty() ? current : users.create(null, UserCenterEndpoints.NORMAL);
                    link(Provider.GOOGLE, identity, owner);
                }
                return users.issueSession(owner);
            }
        });
    }

    private void register(BackendServer server, Provider provider, String tokenKey, String login, String reg, String bind) {
        server.on(login, call -> {
            synchronized (users) {
                String identity = identity(call, provider, tokenKey);
                UserCenterEndpoints.Account a = owner(provider, identity);
                if (a == null) {
                    a = users.create(null, UserCenterEndpoints.NORMAL);
                    link(provider, identity, a);
                }
                return users.issueSession(a);
            }
        });
        server.on(reg, call -> {
            synchronized (users) {
                String identity = identity(call, provider, tokenKey);
                if (owner(provider, identity) != null) {
                    throw new BackendServer.Failure("BUSINESS_USER_ISEXIST", "This account is already registered.");
                }
                UserCenterEndpoints.Account a = users.create(null, UserCenterEndpoints.NORMAL);
                link(provider, identity, a);
                return users.issueSession(a);
            }
        });
        server.on(bind, call -> {
            synchronized (users) {
                String identity = identity(call, provider, tokenKey);
                UserCenterEndpoints.Account a = users.find(call.req("userid"));
                if (a == null) {
                    throw new BackendServer.Failure("BUSINESS_USER_NOTEXIST", "The account does not exist.");
                }
                UserCenterEndpoints.Account owner = owner(provider, identity);
                if (owner != null && owner != a || owner == null && !nameOf(provider, a).isEmpty()) {
                    throw new BackendServer.Failure("BUSINESS_USER_BINDED", "This account is already linked.");
                }
                users.checkSpToken(a, call);
                a.usertype = UserCenterEndpoints.NORMAL;
                link(provider, identity, a);
                return users.issueSession(a);
            }
        });
    }

    private static String identity(BackendServer.Call call, Provider provider, String tokenKey) throws BackendServer.Failure {
        String token = call.req(tokenKey);
        if (token.isEmpty()) {
            throw new BackendServer.Failure("INVALID_PARAMS", "Missing " + tokenKey + ".");
        }
        if (provider == Provider.INSTAGRAM) {
            return token;
        }
        String player = SignInServers.playerOf(provider == Provider.GOOGLE ? SignInServers.GOOGLE : SignInServers.FACEBOOK, token);
        if (player == null) {
            throw new BackendServer.Failure("BUSINESS_USER_" + (provider == Provider.GOOGLE ? "GG" : "FB") + "_TOKEN_INVALID",
                    "The sign-in could not be verified.");
        }
        return player;
    }

    private UserCenterEndpoints.Account owner(Provider provider, String identity) {
        return users.find(linked.get(provider + ":" + identity));
    }

    /** Links the identity to the account; the account shows it as that provider's name. */
    private void link(Provider provider, String identity, UserCenterEndpoints.Account a) {
        linked.put(provider + ":" + identity, a.userid);
        String name = provider.name().charAt(0) + provider.name().substring(1).toLowerCase() + " " + identity;
        if (provider == Provider.FACEBOOK) {
            a.fbname = name;
        } else if (provider == Provider.GOOGLE) {
            a.ggname = name;
            a.ggid = identity;
        } else {
            a.igname = name;
        }
    }

    private static String nameOf(Provider provider, UserCenterEndpoints.Account a) {
        return provider == Provider.FACEBOOK ? a.fbname : provider == Provider.GOOGLE ? a.ggname : a.igname;
    }
}
