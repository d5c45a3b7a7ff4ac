/*
 * Sends a feedback post to one of two endpoints chosen by realType. The pending-question type goes
 * to aidSubmit, and any other type goes to the regular submit. RequestParameter holds the inputs.
 * A key-value map is built from it and turned into a request body. RequestManager runs the call
 * for the activity, and param.subscriber gets the result.
 */
package com.ixriza.sdk.gamco.support.post;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.common.http.apiservice.SupportApiService;
import com.ixriza.sdk.gamco.support.base.faq.FaqInterface;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class CsPostService {

    /**
     * A plain holder filled by the caller. Fields left alone keep null or 0, and entry and
     * category are sent even when null.
     */
    public static class RequestParameter {
        public String content = null;
        public FaqQuestionInfo faqQuestion = null;
        public String picture = null;
        public String category = null;
        public String entry = null;
        public HttpResultSubscriber subscriber = null;

        // aid 提交时随图片一起发送的宽和高
        public int width = 0;
        public int height = 0;
    }

    public static void sendFeedbackPost(HttpActivity activity, RequestParameter param, int realType) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", param.content);

        if (param.faqQuestion != null) {
            FaqQuestionInfo faqQuestionInfo = param.faqQuestion;
            // 热门问题：把问题标题拼到内容前面
            if (faqQuestionInfo.getFaqType() == FaqInterface.TYPE_HOT_ISSUES) {
                StringBuilder sb = new StringBuilder();
                sb.append(activity.getString(R.string.sdk_support_hot_issues_linkbutton))
                        .append("[").append(faqQuestionInfo.getQuestionId()).append("]:")
                        .append(faqQuestionInfo.getTitle()).append("\n")
                        .append(param.content);
                map.put("content", sb.toString());
            } else {
                map.put("faqId", faqQuestionInfo.getQuestionId());
            }
        }

        // A null or empty picture skips the picture and its size, so the server gets no image
        // fields.
        if (!StringUtil.isEmpty(param.picture)) {
            map.put("picture", param.picture);

            if (realType == IssuesInfo.TYPE_PENDING_QUESTION) {
                map.put("width", param.width);
                map.put("height", param.height);
            }
        }

        // These are put after the FAQ handling, so nothing above overwrites them.
        map.put("entry", param.entry);
        map.put("category", param.category);

        RequestBody requestBody = SdkRequestBodyFactory.createRequestBody(map);
        SupportApiService supportApiService = SdkServiceFactory.getSupportApiService();
        Observable<HttpResult> observable;
        if (realType == IssuesInfo.TYPE_PENDING_QUESTION) {
            // aid
            observable = supportApiService.aidSubmit(requestBody);
        } else {
            // csposts
            observable = supportApiService.submit(requestBody);
        }
        // The request is tied to the activity, and param.subscriber gets the outcome; a null
        // subscriber is passed on as it is.
        RequestManager.getInstance().request(activity, observable, param.subscriber);
    }
}
