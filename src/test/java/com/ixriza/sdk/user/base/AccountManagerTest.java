/*
 * Tests of account handling: an account response becomes the current account and is cached, the
 * cache reads plain JSON and drops unreadable records, user types follow the thirty-day overdue
 * rule, and router actions answer the current user id and session id. account builds the record
 * these tests use. Its session id is "s-" plus the user id, and its usertype is "01", which parses
 * as a guest, or "02", which parses as a normal user.
 */
package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.provider.GetSessionId;
import com.ixriza.sdk.user.base.provider.GetUserId;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /**
     * One day in milliseconds, as a long: 30 × 86,400,000 = 2,592,000,000 would overflow an int,
     * whose maximum is 2,147,483,647.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static String account(String userId, String type) {
        return "{\"userid\":\"" + userId + "\",\"sessionid\":\"s-" + userId + "\",\"usertype\":\"" + type
                + "\",\"name\":\"a@b.com\",\"email\":\"a@b.com\",\"image\":\"\",\"fbname\":\"Fb\","
                + "\"ggname\":\"Gg\",\"igname\":\"Ig\",\"ggid\":\"g-1\"}";
    }

    @Test
    public void serverAccountBecomesCurrentAndSurvivesTheCache() {
        BackendServer server = TestBackend.start();
        final String userId = "u" + System.nanoTime();
        final AccountInfo[] parsed = new AccountInfo[1];
        // Count taken before the response, so the request at this index is the first one the
        // response triggers.
        int statusChecks = server.requestsTo("/uc/safePass/getUserSafePassStatus").size();

        // onSuccess is called with the raw response body, and the override captures the account it
        // parses.
        new UserAccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                parsed[0] = accountInfo;
            }
        }.onSuccess(account(userId, "02"));

        assertEquals(userId, parsed[0].getUserId());
        assertEquals(userId, AccountManager.getInstance().getCurrentAccountUserId());
        AccountInfo cached = BaseUserCache.getInstance().getLastLoginedAccount();
        assertEquals("s-" + userId, cached.getSessionId());
        assertEquals("a@b.com", cached.getName());
        assertEquals("Fb", cached.getFacebookName());
        assertEquals("Gg", cached.getGoogleName());
        assertEquals("g-1", cached.getGoogleId());
        assertEquals("Ig", cached.getInstagramName());
        assertTrue(cached.isNormalUser());
        // Auto-login defaults to on, and a freshly cached login is not overdue.
        assertTrue(cached.getIsCanAutoLoginNext());
        assertFalse(cached.checkTimeIsOverdue());
        // a normal account asks for its security-password status
        TestBackend.await(() -> server.requestsTo("/uc/safePass/getUserSafePassStatus").size() > statusChecks);
        // The status request carries the user id of the account just made current.
        assertTrue(server.requestsTo("/uc/safePass/getUserSafePassStatus").get(statusChecks).contains(userId));

        // the auto-login flag is kept through the cache
        cached.setIsCanAutoLoginNext(false);
        BaseUserCache.getInstance().saveLastLoginedAccount(cached);
        assertFalse(BaseUserCache.getInstance().getLastLoginedAccount().getIsCanAutoLoginNext());
    }

    @Test
    public void cacheReadsPlainJsonAndDropsWhatItCannotRead() {
        TestBackend.start();
        BaseUserCache cache = BaseUserCache.getInstance();
        cache.saveLastLoginedAccount(account("plain-1", "01"));
        AccountInfo read = cache.getLastLoginedAccount();
        assertEquals("plain-1", read.getUserId());
        assertTrue(read.isGuest());
        // absent from the record: auto-login stays on
        assertTrue(read.getIsCanAutoLoginNext());

        // An unreadable record yields null.
        cache.saveLastLoginedAccount("not an account");
        assertNull(cache.getLastLoginedAccount());
        // A second read is null too, so nothing readable is left in the cache.
        assertNull(cache.getLastLoginedAccount());
    }

    @Test
    public void userTypesAndThirtyDayRule() {
        TestBackend.start();
        // A guest made from a device id has no session, so its auth id falls back to the device
        // auth id.
        AccountInfo guest = AccountManager.getInstance().createGuestAccount("dev-1");
        assertTrue(guest.isGuest());
        assertFalse(guest.isNormalUser());
        assertFalse(guest.checkTimeIsOverdue());
        // no session: the device auth id goes to the game
        assertEquals(SDKDeviceIdManager.getInstance().getAuthId(), guest.toIxriZaUserInfo().getAuthId());
        // An empty record parses as a guest, so a missing usertype counts as guest.
        assertTrue(AccountInfo.parseAccount("{}").isGuest());

        AccountInfo normal = AccountInfo.parseAccount(account("n-1", "02"));
        assertFalse(normal.isGuest());
        assertEquals("s-n-1", normal.toIxriZaUserInfo().getAuthId());
        // This record has no last-login time, and such an account counts as overdue.
        assertTrue(normal.checkTimeIsOverdue());
        // 29 days back is within the limit and 30 days back is already overdue, so the cut-off
        // lies between the two.
        normal.setLastLoginTime(System.currentTimeMillis() - 29 * DAY);
        assertFalse(normal.checkTimeIsOverdue());
        normal.setLastLoginTime(System.currentTimeMillis() - 30 * DAY);
        assertTrue(normal.checkTimeIsOverdue());
    }

    @Test
    public void routerAnswersCurrentUserIdAndSessionId() {
        TestBackend.start();
        // GetUserId and GetSessionId registered under UserModule let UserProvider answer from
        // whichever account is current.
        RouterProvider provider = new RouterProvider("UserModule");
        provider.addAction(new GetUserId());
        provider.addAction(new GetSessionId());
        RouterManager.getInstance().registerProvider(provider);
        String userId = "r" + System.nanoTime();

        AccountManager.getInstance().updateCurrentAccount(AccountInfo.parseAccount(account(userId, "02")));

        assertEquals(userId, UserProvider.getUserId());
        assertEquals("s-" + userId, UserProvider.getSessionId());
    }
}
