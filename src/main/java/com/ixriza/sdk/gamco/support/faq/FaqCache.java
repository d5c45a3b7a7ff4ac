/*
 * Keeps one language-specific local FAQ store at a time and supplies keyword search over it.
 * obtain() picks or rebuilds the instance for IxriZaGame.LANGUAGE, and getSessionCreator() gives
 * BaseFaqCache the "Faq" and "FaqRead" DAO sessions behind mQuestionInfoDao.
 * queryQuestionsByKeyword runs one LIKE query for the whole phrase and one for each of its words,
 * merges the hits without duplicates, and ranks them with ResultComparator by how often the
 * keywords occur.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.text.TextUtils;

import com.ixriza.sdk.gamco.support.base.faq.BaseFaqCache;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.dao.DaoFactory;
import com.ixriza.sdk.gamco.support.base.faq.dao.DaoSessionCreator;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqDaoSession;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqQuestionInfoDao;
import com.ixriza.sdk.gamco.support.base.faq.dao.FaqReadDaoSession;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FaqCache
 * <p/>
 * single mode to supply localDB operation
 */
public class FaqCache extends BaseFaqCache {
    /**
     * Because obtain() clears this map before adding, it holds at most one language at a time.
     */
    private static Map<IxriZaLanguage, FaqCache> objectPooling = new HashMap<>();

    private FaqCache(IxriZaLanguage language) {
        super(language);
    }

    @Override
    protected DaoSessionCreator getSessionCreator() {
        // Question data gets a session per language under "Faq". Read state uses one "FaqRead"
        // session that does not depend on language.
        return new DaoSessionCreator() {

            @Override
            public FaqDaoSession createFaqSession(String language) {
                return DaoFactory.createFaqDaoSession(language, "Faq");
            }

            @Override
            public FaqReadDaoSession createFaqReadSession() {
                return DaoFactory.createReadDaoSession("FaqRead");
            }
        };
    }

    /**
     * Returns null, not an empty list, when anything throws, for example a null keyword failing at
     * trim().
     */
    List<FaqQuestionInfo> queryQuestionsByKeyword(String keyword) {
        try {
            keyword = keyword.trim();
            List<FaqQuestionInfo> finalList = new ArrayList<>();

            List<String> keywords = new ArrayList<>();
            keywords.add(keyword);

            // Splits on single spaces only. "reset password" gives ["reset password", "reset",
            // "password"], and "reset" alone stays ["reset"]. Empty pieces from repeated spaces
            // are dropped.
            String[] childKeywords = keyword.split(" ");
            if (childKeywords.length > 1) { //多个词语的全部拆出
                for (String key : childKeywords) {
                    key = key.trim();
                    if (!TextUtils.isEmpty(key)) {
                        keywords.add(key);
                    }
                }
            }

            for (String s : keywords) {
                // Puts a backslash before each percent sign in the user's text before it is placed
                // in the LIKE pattern.
                s = s.replaceAll("%","\\\\%");
                // A row matches when the term appears anywhere in either SearchContent or Title.
                // Queries for overlapping terms can return the same row more than once.
                List<FaqQuestionInfo> faqQuestionInfos = mQuestionInfoDao.queryBuilder().whereOr(
                        FaqQuestionInfoDao.Properties.SearchContent.like("%" + s + "%"),
                        FaqQuestionInfoDao.Properties.Title.like("%" + s + "%")).build().list();
                if (faqQuestionInfos != null && !faqQuestionInfos.isEmpty()) {
                    finalList.addAll(faqQuestionInfos);
                }
            }

            // Duplicates are removed by FaqQuestionInfo's equals and hashCode. The HashSet loses
            // the order, and the sort below sets it again.
            Set<FaqQuestionInfo> set = new HashSet<>(finalList);
            finalList.clear();
            finalList.addAll(set);

            Collections.sort(finalList, new ResultComparator(keywords));
            return finalList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sorts by relevance, highest first. keywords.get(0) is always the full phrase, and the rest
     * are its words.
     */
    class ResultComparator implements Comparator<FaqQuestionInfo> {
        List<String> keywords;

        ResultComparator(List<String> keywords) {
            this.keywords = keywords;
        }

        @Override
        public int compare(FaqQuestionInfo lhs, FaqQuestionInfo rhs) {
            int lhsOccrrences = 0;
            int rhsOccrrences = 0;

            String orinalKey = keywords.get(0);

            for (String keyword : this.keywords) {
                // Counts occurrences in content and title, while the query matched on
                // SearchContent and title, so a result can score 0 here.
                int lhsContent = StringUtil.numberOfOccurrences(lhs.getContent(), keyword);
                int lhsTitle = StringUtil.numberOfOccurrences(lhs.getTitle(), keyword);
                int rhsContent = StringUtil.numberOfOccurrences(rhs.getContent(), keyword);
                int rhsTitle = StringUtil.numberOfOccurrences(rhs.getTitle(), keyword);
                lhsOccrrences += (lhsContent + lhsTitle);
                rhsOccrrences += (rhsContent + rhsTitle);

                // The full phrase is checked first and decides on its own when the counts differ.
                // Phrase hits 2 against 1 put lhs first. If both have 1, the running totals,
                // including each single word, decide at the end.
                if (keyword.equals(orinalKey)) {
                    if (lhsOccrrences < rhsOccrrences) {
                        return 1;
                    } else if (lhsOccrrences > rhsOccrrences) {
                        return -1;
                    }
                }
            }

            // Reversed arguments give descending order. A tie keeps the order of the set because
            // Collections.sort is stable.
            return Integer.compare(rhsOccrrences, lhsOccrrences);
        }
    }

    /**
     * Returns the cache for the current IxriZaGame.LANGUAGE. When the language changes, the old
     * instance is dropped and a new one is built.
     */
    static FaqCache obtain() {
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        // Rebuilds when the language has no entry or a null one, which also throws away the
        // instance of the previous language.
        if (!(objectPooling.containsKey(language) && objectPooling.get(language) != null)) {
            objectPooling.clear();
            objectPooling.put(language, new FaqCache(language));
        }
        return objectPooling.get(language);
    }
}
