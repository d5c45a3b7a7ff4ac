/*
 * Stand-in backend: the support server's FAQ (faq/*) and the veterans' hot-issue FAQ
 * (aid/getVeteranFaqUpdate, aid/getAllVeteranFaqs). Sections and questions are kept per kind and
 * language, seeded from faq.json beside this class and changed by put*(); every change moves the
 * language's update time on, so clients holding an older time download the FAQ again.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FaqEndpoints {

    /** The FAQ of the support home (faqType 0). */
    public static final String FAQ = "faq";
    /** The veterans' hot issues (faqType 1). */
    public static final String VETERAN = "veteran";

    static final String NOT_EXIST = "BUSINESS_FAQ_NOT_EXIST";

    /** One language of one kind: sections and questions by id, and when they last changed (seconds). */
    private static class Store {
        long updateTime;
        final Map<String, JsonObject> sections = new LinkedHashMap<>();
        final Map<String, JsonObject> questions = new LinkedHashMap<>();
    }

    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();

    FaqEndpoints(BackendServer server) {
        seed();
        server.on("/support/faq/getupdate", call -> update(FAQ, call.req("lang")));
        server.on("/support/faq/getfaqsbycode", call -> all(FAQ, call.req("lang"), true));
        server.on("/support/faq/getsectionsbycode", call -> all(FAQ, call.req("lang"), false));
        server.on("/support/faq/getquestionsbycode", call -> section(call.req("lang"), call.req("sectionCode")));
        server.on("/support/faq/getsinglequestionbycode", call -> question(call.req("lang"), call.req("questionCode")));
        server.on("/support/faq/visitrecord", call -> {
            synchronized (this) {
                String key = call.req("lang") + "/" + call.req("type") + "/" + call.req("id");
                visits.put(key, visits.getOrDefault(key, 0) + 1);
            }
            return null;
        });
        server.on("/support/aid/getVeteranFaqUpdate", call -> update(VETERAN, call.req("lang")));
        server.on("/support/aid/getAllVeteranFaqs", call -> all(VETERAN, call.req("lang"), true));
    }

    /** Adds or replaces (by sectionId) a section of one kind and language. */
    public synchronized void putSection(String kind, String lang, JsonObject section) {
        Store store = store(kind, lang);
        section.addProperty("faqType", VETERAN.equals(kind) ? 1 : 0);
        store.sections.put(section.get("sectionId").getAsString(), section.deepCopy());
        store.updateTime = later(store.updateTime);
    }

    /**
     * Adds or replaces (by questionId) a question; its sectionCode follows its section, and its
     * updateTime moves on, as an edit on the server does.
     */
    public synchronized void putQuestion(String kind, String lang, JsonObject question) {
        Store store = store(kind, lang);
        JsonObject old = store.questions.get(question.get("questionId").getAsString());
        JsonObject section = store.sections.get(question.get("sectionId").getAsString());
        if (section != null) {
            question.addProperty("sectionCode", section.get("sectionCode").getAsString());
        }
        question.addProperty("faqType", VETERAN.equals(kind) ? 1 : 0);
        question.addProperty("updateTime", later(old == null ? 0 : old.get("updateTime").getAsLong()));
        store.questions.put(question.get("questionId").getAsString(), question.deepCopy());
        store.updateTime = later(store.updateTime);
    }

    /** When the FAQ of one kind and language last changed (seconds), 0 when it has none. */
    public synchronized long updateTime(String kind, String lang) {
        Store store = stores.get(kind + "/" + lang);
        return store == null ? 0 : store.updateTime;
    }

    /** A question of one kind and language by its id, or null. */
    public synchronized JsonObject question(String kind, String lang, String questionId) {
        JsonObject question = store(kind, lang).questions.get(questionId);
        return question == null ? null : question.deepCopy();
    }

    /** How often a question was recorded as visited. */
    public synchronized int visits(String lang, String questionId) {
        return visits.getOrDefault(lang + "/singleQuestion/" + questionId, 0);
    }

    private synchronized JsonObject update(String kind, String lang) {
        JsonObject answer = new JsonObject();
        answer.addProperty("updateTime", updateTime(kind, lang));
        return answer;
    }

    private synchronized JsonObject all(String kind, String lang, boolean withQuestions) {
        Store store = store(kind, lang);
        JsonObject answer = new JsonObject();
        answer.add("sections", array(store.sections));
        if (withQuestions) {
            answer.add("questions", array(store.questions));
        }
        answer.addProperty("lang", lang);
        return answer;
    }

    private synchronized JsonObject section(String lang, String sectionCode) throws BackendServer.Failure {
        Store store = store(FAQ, lang);
        for (JsonObject section : store.sections.values()) {
            if (section.get("sectionCode").getAsString().equals(sectionCode)) {
                JsonArray questions = new JsonArray();
                for (JsonObject question : store.questions.values()) {
                    if (question.get("sectionId").getAsString().equals(section.get("sectionId").getAsString())) {
                        questions.add(question.deepCopy());
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("section", section.deepCopy());
                answer.add("questions", questions);
                answer.addProperty("lang", lang);
                return answer;
            }
        }
        throw new BackendServer.Failure(NOT_EXIST, "section not found");
    }

    private synchronized JsonObject question(String lang, String questionCode) throws BackendServer.Failure {
        for (JsonObject question : store(FAQ, lang).questions.values()) {
            if (question.get("questionCode").getAsString().equals(questionCode)) {
                JsonObject answer = new JsonObject();
                answer.add("question", question.deepCopy());
                return answer;
            }
        }
        throw new BackendServer.Failure(NOT_EXIST, "question not found");
    }

    private Store store(String kind, String lang) {
        Store store = stores.get(kind + "/" + lang);
        if (store == null) {
            store = new Store();
            stores.put(kind + "/" + lang, store);
        }
        return store;
    }

    private static JsonArray array(Map<String, JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.values()) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** Now in seconds, and always after the given time. */
    private static long later(long time) {
        return Math.max(System.currentTimeMillis() / 1000, time + 1);
    }

    /** faq.json: {kind: {lang: {sections: [...], questions: [...]}}}. */
    private void seed() {
        try (Reader in = new InputStreamReader(FaqEndpoints.class.getResourceAsStream("faq.json"), StandardCharsets.UTF_8)) {
            JsonObject kinds = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : kinds.entrySet()) {
                for (Map.Entry<String, JsonElement> lang : kind.getValue().getAsJsonObject().entrySet()) {
                    JsonObject faq = lang.getValue().getAsJsonObject();
                    for (JsonElement section : faq.getAsJsonArray("sections")) {
                        putSection(kind.getKey(), lang.getKey(), section.getAsJsonObject());
                    }
                    for (JsonElement question : faq.getAsJsonArray("questions")) {
                        putQuestion(kind.getKey(), lang.getKey(), question.getAsJsonObject());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("FAQ seed faq.json", e);
        }
    }
}
