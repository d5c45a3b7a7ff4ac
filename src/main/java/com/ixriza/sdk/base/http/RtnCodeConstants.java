package com.ixriza.sdk.base.http;

/******************************************************************
 *
 * 响应的返回码常量表
 *
 ******************************************************************/
public class RtnCodeConstants {
    /**
     * /系统维护本地返回码
     */
    public final static String SYSTEM_MAINTENANCE = "SYSTEM_MAINTENANCE";

    /**
     * 无效平台ID
     */
    public static final String INVALID_APP = "INVALID_APP";
    /**
     * 无效签名
     */
    public static final String INVALID_SIGN = "INVALID_SIGN";
    /**
     * 无效请求IP
     */
    public static final String INVALID_REQUEST_IP = "INVALID_REQUEST_IP";
    /**
     * 无效请求参数
     */
    public static final String INVALID_REQUEST_PARAM = "INVALID_REQUEST_PARAM";
    /**
     * 无效API版本
     */
    public static final String INVALID_VERSION = "INVALID_VERSION";
    /**
     * 无效签名模式
     */
    public static final String INVALID_SECURE_MODE = "INVALID_SECURE_MODE";
    /**
     * 授权失败，请重新登录
     */
    public static final String INVALID_AUTHFAIL = "INVALID_AUTHFAIL";
    /**
     * 无效请求参数,格式错误/太短/太长
     */
    public static final String INVALID_REQUEST_PARAM_NICKNAME = "INVALID_REQUEST_PARAM_NICKNAME";
    /**
     * 成功
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * 未知错误
     */
    public static final String UNKNOW_ERROR = "UNKNOW_ERROR";
    /**
     * 系统错误
     */
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";

    /**
     * 本地返回报文格式错误
     */
    public static final String LOCAL_RESPONSE_FORMAT_ERROR = "LOCAL_RESPONSE_FORMAT_ERROR";

    //========业务错误=========

    /**
     * 指定账户不存在
     */
    public static final String BUSINESS_USER_NOTEXIST = "BUSINESS_USER_NOTEXIST";

    /**
     * 密码不匹配
     */
    public static final String BUSINESS_PASSWORD_INCORRECT = "BUSINESS_PASSWORD_INCORRECT";

    /**
     * 用户已存在
     */
    public static final String BUSINESS_USER_ISEXIST = "BUSINESS_USER_ISEXIST";

    /**
     * 登录类别错误
     */
    public static final String BUSINESS_INCORRECT_LOGINTYPE = "BUSINESS_INCORRECT_LOGINTYPE";

    /**
     * 邮箱已存在
     */
    public static final String BUSINESS_EMAIL_ISEXIST = "BUSINESS_EMAIL_ISEXIST";

    /**
     * 升级的用户不存在
     */
    public static final String BUSINESS_UPGRADE_USER_NOTEXIST = "BUSINESS_UPGRADE_USER_NOTEXIST";

    /**
     * 昵称已存在
     */
    public static final String BUSINESS_USER_NICKNAME_EXISTED = "BUSINESS_USER_NICKNAME_EXISTED";

    /**
     * 游客已绑定
     */
    public static final String BUSINESS_USER_VISTOR_BINDED = "BUSINESS_USER_VISTOR_BINDED";

    /**
     * 游客邮箱已绑定
     */
    public static final String BUSINESS_USER_VISITOR_BINDED = "BUSINESS_USER_VISITOR_BINDED";

    /**
     * 邮件验证码不存在
     */
    public static final String BUSINESS_EMAILVC_NOTEXIST = "BUSINESS_EMAILVC_NOTEXIST";

    /**
     * 密码重复
     */
    public static final String BUSINESS_PASSWORD_REPEAT = "BUSINESS_PASSWORD_REPEAT";

    /**
     * 拉取客户端公告类型为空
     */
    public static final String BUSINESS_BOARDTYPE_BLANK = "BUSINESS_BOARDTYPE_BLANK";

    /**
     * 拉取客户端公告类型无效
     */
    public static final String BUSINESS_BOARDTYPE_INVALID = "BUSINESS_BOARDTYPE_INVALID";

    /**
     * 拉取的公告在redis 不存在
     */
    public static final String BUSINESS_BOARD_NOT_FOUND = "BUSINESS_BOARD_NOT_FOUND";

    /**
     * FAQ不存在
     */
    public static final String BUSINESS_BUSINESS_FAQ_NOT_EXIST = "BUSINESS_FAQ_NOT_EXIST";

    /**
     * 点赞/取消赞类型为空
     */
    public static final String BUSINESS_LIKE_ACTIONTYPE_BLANK = "BUSINESS_LIKE_ACTIONTYPE_BLANK";

    /**
     * 点赞/取消赞类型无效
     */
    public static final String BUSINESS_LIKE_ACTIONTYPE_INVALID = "BUSINESS_LIKE_ACTIONTYPE_INVALID";

    /**
     * paging index null
     */
    public static final String BUSINESS_PAGEINDEX_BLANK = "BUSINESS_PAGEINDEX_BLANK";

    /**
     * paging index <0
     */
    public static final String BUSINESS_PAGEINDEX_INVALID = "BUSINESS_PAGEINDEX_INVALID";

    /**
     * 空语言
     */
    public static final String BUSINESS_LANGUAGE_BLANK = "BUSINESS_LANGUAGE_BLANK";

    /**
     * 语言不支持
     */
    public static final String BUSINESS_LANGUAGE_NOTSUPPORT = "BUSINESS_LANGUAGE_NOTSUPPORT";

    /**
     * 'MESSAGE'SERVICE_UNAVAILABLE
     */
    public static final String BUSINESS_SOCIAL_SERVICE_UNAVAILABLE = "BUSINESS_SOCIAL_SERVICE_UNAVAILABLE";

    /**
     * postId null
     */
    public static final String BUSINESS_POSTID_BLANK = "BUSINESS_POSTID_BLANK";

    /**
     * 设置已读类型为空
     */
    public static final String BUSINESS_SETREADED_ACTIONTYPE_BLANK = "BUSINESS_SETREADED_ACTIONTYPE_BLANK";

    /**
     * 设置已读类型无效
     */
    public static final String BUSINESS_SETREADED_ACTIONTYPE_INVALID = "BUSINESS_SETREADED_ACTIONTYPE_INVALID";

    /**
     * 消息ID无效
     */
    public static final String BUSINESS_SETREADED_MSGIDS_INVALID = "BUSINESS_SETREADED_MSGIDS_INVALID";

    /**
     * 连接超时
     */
    public static final String BUSINESS_USER_WX_CONN_TIMEOUT = "BUSINESS_USER_WX_CONN_TIMEOUT";

    /**
     * 已绑定
     */
    public static final String BUSINESS_USER_WX_BOND = "BUSINESS_USER_WX_BOND";

    /**
     * id token 无效
     */
    public static final String BUSINESS_USER_WX_TOKEN_INVALID = "BUSINESS_USER_WX_TOKEN_INVALID";

    /**
     * 未绑定
     */
    public static final String BUSINESS_USER_WX_NOBOND = "BUSINESS_USER_WX_NOBOND";

    /**
     * 已绑定
     */
    public static final String BUSINESS_USER_GG_BOND = "BUSINESS_USER_GG_BOND";

    /**
     * 连接超时
     */
    public static final String BUSINESS_USER_FB_CONN_TIMEOUT = "BUSINESS_USER_FB_CONN_TIMEOUT";

    /**
     * 已绑定
     */
    public static final String BUSINESS_USER_FB_BOND = "BUSINESS_USER_FB_BOND";

    /**
     * 未绑定
     */
    public static final String BUSINESS_USER_FB_NOBOND = "BUSINESS_USER_FB_NOBOND";

    /**
     * id token 无效
     */
    public static final String BUSINESS_USER_FB_TOKEN_INVALID = "BUSINESS_USER_FB_TOKEN_INVALID";
    /**
     * 账户被冻结
     */
    public static final String BUSINESS_ACCOUNT_FROZEN = "BUSINESS_ACCOUNT_FROZEN";

    /**
     * 离线绑定游客, 未找到游客订单
     */
    public static final String BUSINESS_BIND_TOKEN_INVALID = "BUSINESS_BIND_TOKEN_INVALID";

    /**
     * 游客用户未进行游客邮箱绑定
     */
    public static final String BUSINESS_BIND_TOKEN_NOT_BIND = "BUSINESS_BIND_TOKEN_NOT_BIND";

    /**
     * 账号封禁
     */
    public static final String BUSINESS_ACCOUNT_FORBIDDEN = "BUSINESS_ACCOUNT_FORBIDDEN";


    /**
     * 发送和验证邮箱"验证码过于频繁"
     */
    public static final String BUSINESS_EMAIL_TOO_OFTEN = "BUSINESS_EMAIL_TOO_OFTEN";

    /**
     * 发送和验证邮箱"验证码次数过多"
     */
    public static final String BUSINESS_EMAILVC_RTYTOOMANY = "BUSINESS_EMAILVC_RTYTOOMANY";

    /**
     * 发送和验证邮箱"验证码不正确"
     */
    public static final String BUSINESS_EMAILVC_INCORRECT = "BUSINESS_EMAILVC_INCORRECT";

    /**
     *邮箱未绑定
     */
    public static final String BUSINESS_EMAIL_NOTEXIST = "BUSINESS_EMAIL_NOTEXIST";
    /**
     * 邮箱已绑定
     */
    public static final String BUSINESS_EMAIL_BINDED = "BUSINESS_EMAIL_BINDED";

    /**
     * 游戏角色为空
     */
    public static final String BUSINESS_GAMEROLE_BLANK = "BUSINESS_GAMEROLE_BLANK";

    /**
     * 游戏ID为空
     */
    public static final String BUSINESS_GAMEID_BLANK = "BUSINESS_GAMEID_BLANK";

    /**
     * 无效的请求参数
     */
    public static final String BUSINESS_USER_INCORRECT_PARAMS = "BUSINESS_USER_INCORRECT_PARAM";

    /**
     * 不存在的帖子Posting id
     */
    public static final String BUSINESS_POST_NOT_FOUND = "BUSINESS_POST_NOT_FOUND";

    /**
     * 编辑权限限制
     */
    public static final String BUSINESS_POST_EDIT_NOT_PERMISSION = "BUSINESS_POST_EDIT_NOT_PERMISSION";

    /**
     * 删除权限限制
     */
    public static final String BUSINESS_POST_DELETE_NOT_PERMISSION = "BUSINESS_POST_DELETE_NOT_PERMISSION";

    /**
     * 回复ID为空
     */
    public static final String BUSINESS_REPLY_USERID_BLANK = "BUSINESS_REPLY_USERID_BLANK";

    /**
     * 回复内容为空
     */
    public static final String BUSINESS_REPLY_CONTENT_BLANK = "BUSINESS_REPLY_CONTENT_BLANK";

    /**
     * 回复超出长度
     */
    public static final String BUSINESS_REPLY_CONTENT_TOO_LONG = "BUSINESS_REPLY_CONTENT_TOO_LONG";

    /**
     * 发帖用户被封禁
     */
    public static final String BUSINESS_POST_USER_BANNED = "BUSINESS_POST_USER_BANNED";

    /**
     * 上报冷却时间未到
     */
    public static final String BUSINESS_INNER_REPORT_CD_TIME = "BUSINESS_INNER_REPORT_CD_TIME";

    /**
     * 发帖含屏蔽词，禁言角色
     */
    public static final String BUSINESS_CONTENT_SENSITIVE_WORD = "BUSINESS_CONTENT_SENSITIVE_WORD";

    /**
     * 帖子不存在
     */
    public static final String BUSINESS_POST_NOT_EXIST = "BUSINESS_POST_NOT_EXIST";

    /**
     * 昵称含敏感词
     */
    public static final String BUSINESS_USER_NICKNAME_SENSITIVE = "BUSINESS_USER_NICKNAME_SENSITIVE";

}
