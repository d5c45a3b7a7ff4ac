/*
 * String constants naming the survey, game-mail and discuss form entries.
 */
package com.ixriza.sdk.support.form;

public class FormConstants {

    //用户调查问卷
    public final static String ENTRY_SURVEY = "Survey";

    //发邮件
    public final static String ENTRY_GAME_MAIL = "GameMail";

    public final static String ENTRY_DISCUSS = "Discuss";
}
