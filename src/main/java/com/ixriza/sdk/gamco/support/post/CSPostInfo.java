/*
 * Holds one customer-service post as the issues list shows it, read from JSON by fromJson through
 * Gson. The state constants are matched against the state field by the isX helpers. The evaluation
 * constants give the meaning of evaluateResult. The getters marked @Override serve the shared
 * IssuesInfo contract, so a list can show these posts next to other kinds of issue.
 */
package com.ixriza.sdk.gamco.support.post;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

import java.lang.reflect.Type;

@IgnoreMembers
public class CSPostInfo implements IssuesInfo{

    /**
     * State codes are not in step order: evaluated is 70 while rejected is 40, so compare states
     * only for equality.
     */
    public static final int STATE_NEW = 10;
    public static final int STATE_RESOLVED = 30;
    public static final int STATE_EVALUATED = 70;
    public static final int STATE_REJECTED = 40;
    public static final int STATE_NO_RESPONSE = 50;
    public static final int STATE_FINISH = 60;


    /**
     * Possible values of evaluateResult, not of state.
     */
    public static final int RESULT_EVALUATE_GOOD = 10;
    public static final int RESULT_EVALUATE_NOTBAD = 20;
    public static final int RESULT_EVALUATE_BAD = 30;



    private int id;

    private String content;

    /**
     * Kept as a long, so a JSON number with a large value such as a millisecond timestamp fits.
     */
    private long createdTime;

    /**
     * Number of messages on this post not yet read; the list can use it to show a badge.
     */
    private int unreadMsgCount;

    private String fromGm;

    private String userId;

    private String userAvatar;

    private String gameRole;

    //问题类型
    private int issueType;

    //问题状态
    private int state;

    //评价结果
    private int evaluateResult;

    /**
     * Each isX check compares state with one constant, so at most one of them is true; a state of
     * 60 or any unknown code makes all of them false.
     */
    public boolean isNew() {
        return state == STATE_NEW;
    }

    public boolean isResolved() {
        return state == STATE_RESOLVED;
    }

    public boolean isEvaluated() {
        return state == STATE_EVALUATED;
    }

    public boolean isRejected() {
        return state == STATE_REJECTED;
    }

    public boolean isNoResponse(){
        return state == STATE_NO_RESPONSE;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getFromGm() {
        return fromGm;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    @Override
    public int getIssueType(){
        return issueType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGameRole() {
        return gameRole;
    }

    public void setGameRole(String gameRole) {
        this.gameRole = gameRole;
    }

    public void setIssueType(int issueType){
        this.issueType = issueType;
    }

    /**
     * Gson fills fields by their JSON key names, so renaming a field stops it from being read.
     * Keys that are missing leave a field at 0 or null, and a null or empty string gives null in
     * place of an object.
     */
    public static CSPostInfo fromJson(String json){
        Gson gson = new Gson();
        Type type = new TypeToken<CSPostInfo>(){}.getType();
        return gson.fromJson(json,type);
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setFromGm(String fromGm) {
        this.fromGm = fromGm;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEvaluateResult() {
        return evaluateResult;
    }

    public void setEvaluateResult(int evaluateResult) {
        this.evaluateResult = evaluateResult;
    }

}
