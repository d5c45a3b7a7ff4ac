package com.ixriza.sdk.gamco.support.post;

/**
 * Entry identifiers sent as "entry" with a post and used as keys in CsPostHelper's
 * default-category map. Match them exactly, including case and the spelling "Backgroud".
 */
public class CsEntry {
    //一级入口Backgroud
    public static final String Backgroud = "Backgroud";

    //游戏内FAQ入口
    public static final String FAQS= "FAQs";

    //游戏内单个FAQ入口
    public static final String SINGLE_FAQ= "SingleFAQ";

    //Mytickets列表进入
    public static final String MY_TICKETS= "MyTickets";

    //更新失败
    public static final String UPDATE_FAIL= "updateFail";

    //游戏内系统设置
    public static final String GAME_SETTINGS= "gameSettings";

    //支持界面强制访问内部接口
    public static final String SUPPORT_BUOY= "supportBuoy";

    //二级入口 获取用户信息失败
    public static final String GET_USER_INFO_FAIL= "getUserInfoFail";

    //二级入口 登陆超时
    public static final String LOGIN_TIMEOUT= "loginTimeout";

    //二级入口 购买
    public static final String PURCHASE= "Purchase";

    //二级入口 邮件
    public static final String MAIL= "mail";

    //二级入口 打星
    public static final String RATE_STAR= "RateStar";

    //二级入口 登陆失败
    public static final String LOGIN_FAIL= "loginFail";

    //二级入口 停服维护
    public static final String SERVER_MAINTENANCE= "serverMaintenance";

    //二级入口 低版本不能进入游戏
    public static final String SERVER_LIMIT_VERSION= "serverLimitVersion";

    //二级入口 网络超时
    public static final String NETWORK_TIMEOUT = "networkTimeout";

    //二级入口 关键文件异常(下载文件失败)
    public static final String DOWNLOAD_FILES_FAIL = "downloadFilesFail";

    // 检查更新失败
    public static final String CHECK_VERSION_FAIL = "checkVersionFail";

    // 账号被禁言
    public static final String ACCOUNT_MUTED = "accountMuted";

    // 安全码
    public static final String SECURITY_CODE = "securityCode";

    // 资深player问题
    public static final String VETERAN_FAQ = "veteranFaq";
}
