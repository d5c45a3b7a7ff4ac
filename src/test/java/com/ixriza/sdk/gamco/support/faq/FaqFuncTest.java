package com.ixriza.sdk.gamco.support.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.gamco.support.base.faq.FaqFuncFactory;
import com.ixriza.sdk.gamco.support.base.faq.FaqInterface;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqUpdateFinishEvent;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.FaqEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The FAQ stores on SQLite, filled from the backend stand-in. Each test owns one language, so the
 * per-language caches and database files of other tests do not meet it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqFuncTest {

    /**
     * Endpoint key for the main FAQ, used by every test except the hot-issues one, which seeds
     * FaqEndpoints.VETERAN instead.
     */
    private static final String FAQ = FaqEndpoints.FAQ;
    /**
     * Counts finish events. update() compares against the value it read before calling, so an
     * event left over from an earlier update cannot end its wait.
     */
    private final AtomicInteger finished = new AtomicInteger();
    /**
     * One instance serves every language. Which store it reads is chosen by IxriZaGame.LANGUAGE at
     * the moment of each call, as the switch to Dutch below shows.
     */
    private final FaqFunc func = FaqFunc.getInstance();
    private BackendServer server;

    /**
     * EventBus calls this for each finish event while setUp's registration is in place. Without
     * that registration, update() would never see the counter rise.
     */
    @Subscribe
    public void onUpdateFinish(FaqUpdateFinishEvent event) {
        finished.incrementAndGet();
    }

    @Before
    public void setUp() {
        server = TestBackend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // LANGUAGE is static and outlives the test, so it is put back here rather than in each
        // test.
        IxriZaGame.LANGUAGE = IxriZaLanguage.ENGLISH;
    }

    @Test
    public void updateFillsTheLanguagesStoreAndALaterUpdateWithNothingNewLeavesIt() {
        IxriZaGame.LANGUAGE = IxriZaLanguage.DEUTSCH;
        server.faq.putSection(FAQ, "de", section("501", "konto", "Konto", ""));
        server.faq.putQuestion(FAQ, "de", question("5011", "501", "konto_pw", "Passwort", "<p>Einstellungen</p>", false));

        update();
        assertEquals("Konto", func.getSectionInfoByCode("konto").getTitle());
        assertEquals("konto_pw", func.getQuestionsListByCode("konto").get(0).getQuestionCode());
        // The cache keeps the server's update time for "de". The second update below is expected
        // to fetch no further FAQ lists.
        assertEquals(server.faq.updateTime(FAQ, "de"), (long) FaqCache.obtain().getLastUpdateTime());
        // another language has its own store
        IxriZaGame.LANGUAGE = IxriZaLanguage.DUTCH;
        assertNull(func.getQuestionInfoByCode("konto_pw"));
        IxriZaGame.LANGUAGE = IxriZaLanguage.DEUTSCH;

        // An unchanged request count after the second update shows nothing was downloaded again,
        // and the list still holding one question shows nothing was duplicated.
        int downloads = server.requestsTo("/support/faq/getfaqsbycode").size();
        update();
        assertEquals(downloads, server.requestsTo("/support/faq/getfaqsbycode").size());
        assertEquals(1, func.getQuestionsListByCode("konto").size());
    }

    @Test
    public void readMarksSurviveUpdatesUntilTheQuestionChanges() {
        IxriZaGame.LANGUAGE = IxriZaLanguage.FRENCH;
        server.faq.putSection(FAQ, "fr", section("601", "compte", "Compte", "new"));
        server.faq.putQuestion(FAQ, "fr", question("6011", "601", "compte_a", "A", "<p>a</p>", true));
        server.faq.putQuestion(FAQ, "fr", question("6012", "601", "compte_b", "B", "<p>b</p>", true));
        update();

        // Both questions are flagged: isShowFlag is true, the flag is "new" and the flag end time
        // is nonzero.
        FaqQuestionInfo read = func.getQuestionInfoByCode("compte_a");
        assertTrue(func.isQuestionShowFlag(read));
        func.markQuestionRead(read);
        assertFalse(func.isQuestionShowFlag(read));
        // The section still shows its flag after one of its two questions has been read.
        assertTrue(func.isSectionShowFlag(func.getSectionInfoByCode("compte")));

        // Same id and code for compte_b, with new content. Changing another question must not
        // clear compte_a's read mark.
        server.faq.putQuestion(FAQ, "fr", question("6012", "601", "compte_b", "B", "<p>b2</p>", true));
        update();
        assertFalse(func.isQuestionShowFlag(func.getQuestionInfoByCode("compte_a")));

        // Changing compte_a's own content brings its flag back, even though it was marked read.
        server.faq.putQuestion(FAQ, "fr", question("6011", "601", "compte_a", "A", "<p>a2</p>", true));
        update();
        assertTrue(func.isQuestionShowFlag(func.getQuestionInfoByCode("compte_a")));
    }

    @Test
    public void keywordSearchFindsAQuestionByItsTitleButNotByItsMarkup() {
        IxriZaGame.LANGUAGE = IxriZaLanguage.ESPANOL;
        server.faq.putSection(FAQ, "es", section("701", "cuenta", "Cuenta", ""));
        server.faq.putQuestion(FAQ, "es", question("7011", "701", "cuenta_rec", "Recuperar la cuenta", "<p>Escribe al <span>soporte</span></p>", false));
        server.faq.putQuestion(FAQ, "es", question("7012", "701", "cuenta_correo", "Cambiar el correo", "<p>Abre los ajustes</p>", false));
        update();

        // The lower-case keyword matches the title "Recuperar la cuenta", so title matching
        // ignores case.
        assertEquals("7011", func.queryQuestionsByKeyword("recuperar").get(0).getQuestionId());
        assertEquals(1, func.queryQuestionsByKeyword("recuperar").size());
        // each word is searched too, and a question found twice is listed once
        List<FaqQuestionInfo> found = func.queryQuestionsByKeyword(" cambiar correo ");
        assertEquals(1, found.size());
        assertEquals("7012", found.get(0).getQuestionId());
        // "span" appears only inside the tags of 7011's content, so an empty result shows markup
        // is not searched.
        assertTrue(func.queryQuestionsByKeyword("span").isEmpty());
    }

    @Test
    public void hotIssuesUpdateFillsItsOwnStoreFromTheVeteranFaq() {
        IxriZaGame.LANGUAGE = IxriZaLanguage.ITALIAN;
        server.faq.putSection(FaqEndpoints.VETERAN, "it", section("801", "comuni", "Comuni", ""));
        server.faq.putQuestion(FaqEndpoints.VETERAN, "it", question("8011", "801", "accesso", "Accesso", "<p>rete</p>", false));
        // The factory returns a separate FaqInterface for hot issues. Its completion is awaited by
        // polling for the question rather than through the finish counter.
        FaqInterface hotIssues = FaqFuncFactory.get(FaqInterface.TYPE_HOT_ISSUES);
        int downloads = server.requestsTo("/support/aid/getAllVeteranFaqs").size();

        hotIssues.update();
        TestBackend.await(() -> hotIssues.getQuestionInfoByCode("accesso") != null);
        assertEquals(FaqInterface.TYPE_HOT_ISSUES, hotIssues.getQuestionInfoByCode("accesso").getFaqType());
        // Exactly one more veteran download happened, and the main FAQ store stays without the
        // question.
        assertEquals(downloads + 1, server.requestsTo("/support/aid/getAllVeteranFaqs").size());
        assertNull(func.getQuestionInfoByCode("accesso"));
    }

    /**
     * Starts an update and blocks until a finish event newer than the call has been counted.
     */
    private void update() {
        int before = finished.get();
        func.update();
        TestBackend.await(() -> finished.get() > before);
    }

    /**
     * Builds a section record for the stub server; flag is passed through as given, "" or "new" in
     * these tests.
     */
    private static JsonObject section(String id, String code, String title, String flag) {
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", id);
        section.addProperty("sectionCode", code);
        section.addProperty("title", title);
        section.addProperty("flag", flag);
        return section;
    }

    /**
     * flagged sets isShowFlag, the flag "new" and a fixed nonzero flag end time. Unflagged
     * questions get an empty flag and an end time of 0. The start time is always 0.
     */
    private static JsonObject question(String id, String sectionId, String code, String title, String content,
                                       boolean flagged) {
        JsonObject question = new JsonObject();
        question.addProperty("questionId", id);
        question.addProperty("sectionId", sectionId);
        question.addProperty("questionCode", code);
        question.addProperty("title", title);
        question.addProperty("content", content);
        question.addProperty("isShowFlag", flagged);
        question.addProperty("flag", flagged ? "new" : "");
        question.addProperty("flagStartTime", 0);
        question.addProperty("flagEndTime", flagged ? 4102444800L : 0);
        return question;
    }
}
