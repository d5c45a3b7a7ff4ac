/*
 * Provides the FAQ cache for hot issues, one per current game language, on top of the shared FAQ
 * cache base with hot-issue storage sessions. The private constructor leaves obtain as the only
 * way to get an instance, and obtain returns the same one while the language stays unchanged.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq;

import com.ixriza.sdk.gamco.support.base.faq.BaseFaqCache;
import com.ixriza.sdk.gamco.support.base.faq.dao.DaoFactory;
import com.ixriza.sdk.gamco.support.base.faq.dao.DaoSessionCreator;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqDaoSession;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqReadDaoSession;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;

import java.util.HashMap;
import java.util.Map;

public class HotIssuesCache extends BaseFaqCache {
    /**
     * Static and shared by every obtain call; after obtain returns it holds exactly one entry,
     * keyed by the language that was current at that call.
     */
    private static Map<IxriZaLanguage, HotIssuesCache> objectPooling = new HashMap<>();

    private HotIssuesCache(IxriZaLanguage languageTag) {
        super(languageTag);
    }

    @Override
    protected DaoSessionCreator getSessionCreator() {
        // A new creator is built on each call; the base class supplies the path for the write
        // session, while the read session takes only its fixed name.
        return new DaoSessionCreator() {
            @Override
            public FaqDaoSession createFaqSession(String path) {
                return DaoFactory.createFaqDaoSession(path, "HotIssues");
            }

            @Override
            public FaqReadDaoSession createFaqReadSession() {
                return DaoFactory.createReadDaoSession("HotIssuesRead");
            }
        };
    }

    /**
     * Keeps at most one cache, for the current IxriZaGame.LANGUAGE. A language change drops the old
     * instance, so switching back to an earlier language builds a fresh cache.
     */
    static HotIssuesCache obtain() {
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        if (objectPooling.containsKey(language) && objectPooling.get(language) != null) {
            return objectPooling.get(language);
        }

        objectPooling.clear();
        HotIssuesCache instance = new HotIssuesCache(language);
        objectPooling.put(language, instance);
        return instance;
    }
}
