/*
 * Holds the request addresses the app uses as public static strings. Each is built once, when the
 * class is first initialized, by appending a fixed path to one of three base addresses read from
 * JVM system properties. Every appended path starts and ends with a slash, so a single field gives
 * a complete address. Initialization runs top to bottom, so each derived field copies the base
 * value present at that moment. Assigning SERVER_URL later leaves LOGIN and the rest unchanged. No
 * field is final, so any class can reassign one, and a change to one field does not reach the
 * others.
 */
package com.talsalio.xiucaiwang.global;

/**
 * 全局常量和变量类
 */
public class GlobalConstants {
    /**
     * System.getProperty falls back to the default only when the property is unset, so a different
     * base must be supplied (for example with -D on the java command line) before any code touches
     * GlobalConstants. A value ending in "/" doubles the slash: base S/ makes LOGIN read
     * S//app/account/login/.
     */
    public static String SERVER_URL = System.getProperty("xiucaiwang.server.url", "https://api.course.example");
    /**
     * Only XIUCAISHUO uses this base in this class. Its {token}, {os}, {os_ver} and {app_ver}
     * markers stay as literal text and are not filled in here.
     */
    public static String WEB_URL = System.getProperty("xiucaiwang.web.url", "https://m.course.example");    //应用内网页地址
    /**
     * Where the course videos are played and downloaded from (<VIDEO_URL><video id>/<rate>.mp4). Read once,
     * like SERVER_URL.
     */
    public static String VIDEO_URL = System.getProperty("xiucaiwang.video.url", "http://video1.cdn.gaodun.com/pub/");
    /**
     * With base S this holds S + "/app/account/login/". Every field below follows the same
     * base-plus-path form, so editing one path changes only that endpoint.
     */
    public static String LOGIN = SERVER_URL + "/app/account/login/"; // 登录
    public static String LOGOUT = SERVER_URL + "/app/account/logout/"; //登出
    public static String CHANGEPWD = SERVER_URL + "/app/account/changepwd/"; // 修改密码
    public static String CHECK = SERVER_URL + "/app/account/check/";
    public static String TERMS = SERVER_URL + "/app/account/terms/"; // 会员协议
    public static String REGISTER = SERVER_URL + "/app/account/register/"; // 注册
    /**
     * Separate from REGISTER although both carry the same comment. The two paths differ only in
     * their last segment, register versus newRegister.
     */
    public static String NEWREGISTER = SERVER_URL + "/app/account/newRegister/"; // 注册
    public static String GET_SMS_VALIDATECODE = SERVER_URL + "/app/getsmsvalidatecode/"; // 短信验证码
    public static String GET_USERNAME = SERVER_URL + "/app/account/getusername/"; // 通过邮箱手机找回账号
    public static String SET_PASSWORD_BY_EMAIL = SERVER_URL + "/app/account/setpasswordbyemail/"; // 邮箱找回密码
    public static String SET_PASSWORD_BY_PHONE = SERVER_URL + "/app/account/setpasswordbyphone/"; // 手机找回密码
    public static String SLIDE = SERVER_URL + "/app/course/slide/"; // 课程轮播图
    public static String SLIDE_NEW = SERVER_URL + "/app/course/slide_new/";//更改过后取代SLIDE
    public static String RECOMMEND = SERVER_URL + "/app/course/recommend/"; // 最新课程
    public static String SEARCH = SERVER_URL + "/app/course/search/"; // 搜索课程
    public static String GETUSERINFO = SERVER_URL + "/app/account/getuserinfo/";  // 获取用户信息
    public static String SUBMITUSERINFO = SERVER_URL + "/app/account/submituserinfo/";      // 提交用户信息
    public static String UPLOADAVATAR = SERVER_URL + "/app/account/uploadavatar/";      //上传头像
    public static String MY = SERVER_URL + "/app/course/my/"; // 我的录播课程
    public static String DELETE_COURSE = SERVER_URL + "/app/course/my/delete/"; // 删除录播课程
    public static String WECHAT_SHARE = SERVER_URL + "/app/task/wechatshare/"; // 微信分享
    public static String CHECK_WECHAT_SHARE = SERVER_URL + "/app/task/checkwechatshare/"; // 检测微信分享
    public static String SUBMIT_FEEDBACK = SERVER_URL + "/app/submitfeedback/"; // 提交建议
    public static String PURCHASEBYCODE = SERVER_URL + "/app/course/purchasebycode/"; // 通过兑换码购买课程
    /**
     * 视频相关接口
     */
    public static String CHECKPLAY = SERVER_URL + "/app/course/checkplay/"; // 检测视频是否可以播放
    /**
     * Pairs with CHECKPLAY above. SUBMITSTUDYINFO_TOPIC and CHECKPLAY_TOPIC repeat this pair under
     * /app/course/series/.
     */
    public static String SUBMITSTUDYINFO = SERVER_URL + "/app/course/submitstudyinfo/"; // 视频学习信息
    public static String CHECK_BIND = SERVER_URL + "/app/account/checkbind/"; // 检测是否绑定手机或者邮箱
    public static String ACCOUNT_BIND = SERVER_URL + "/app/account/bind/"; // 绑定手机或者邮箱
    public static String GET_CONTACT_WAY = SERVER_URL + "/app/account/getcontactway/"; // 获取联系方式
    public static String SMS_LOGIN = SERVER_URL + "/app/account/smslogin/"; // 短信验证码登录
    public static String GET_VERSION = SERVER_URL + "/app/getversion/"; // 获取版本
    public static String GETDOWNLOADCOURSECOUNT = SERVER_URL + "/app/course/getdownloadcoursecount/"; // 获取下载课程数量
    public static String BINDPHONE = SERVER_URL + "/app/account/bindphone/"; // 手机绑定
    public static String CHECKLOGIN = SERVER_URL + "/app/account/checklogin/"; // 检查是否单点登陆
    public static String LOGOUTOTHER = SERVER_URL + "/app/account/logoutother/"; // 其他设备登出
    public static String FIRSTCATE = SERVER_URL + "/app/course/firstcate/"; // 标签列表
    public static String ZT = SERVER_URL + "/app/course/zt/"; // 专题课程
    public static String GETCOURSECATE = SERVER_URL + "/app/course/getcoursecate/"; // 新的课程分类
    /**
     * Points at the zt detail path, which is different from the series detail path held in
     * TX_DETAIL.
     */
    public static String DERAIL = SERVER_URL + "/app/course/zt/detail/"; // 专题课程详情
    public static String GETIMGVALIDATECODE = SERVER_URL + "/app/getimgvalidatecode/"; // 图片验证码
    /**
     * The SMS code endpoints are distinct: GET_SMS_VALIDATECODE, this one (whose path ends in 2),
     * and SENDCODE on the member-postVerificationCode path. Choosing one does not change the
     * others.
     */
    public static String GETSMSVALIDATECODE2 = SERVER_URL + "/app/getsmsvalidatecode2/"; // 手机获取验证码
    public static String SUBMITDOWNLOAD = SERVER_URL + "/app/course/submitdownload/"; //提交下载信息
    /**
     * 直播相关接口
     */
    public static String INDEX = SERVER_URL + "/app/live/index/"; //直播首页
    public static String CHANGEAUDITIONTIME = SERVER_URL + "/app/live/changeAuditionTime/"; //修改试听时间
    public static String RESERVE = SERVER_URL + "/app/live/reserve/"; //直播预约
    /**
     * ROOMINFO and NEWROOMINFO share the comment 直播房间 but point at two separate paths, roominfo
     * and newRoominfo.
     */
    public static String ROOMINFO = SERVER_URL + "/app/live/roominfo/"; //直播房间
    public static String NEWROOMINFO = SERVER_URL + "/app/live/newRoominfo/"; //直播房间
    public static String LIST = SERVER_URL + "/app/live/list/"; //直播列表
    public static String SERIES = SERVER_URL + "/app/course/series/"; //专题课程列表
    /**
     * Same text as ZHUANTI_DETAIL further down. Both are concatenated at run time from a non-final
     * base, so they are equal by equals() but are different String objects, and comparing them
     * with == gives false.
     */
    public static String TX_DETAIL = SERVER_URL + "/app/course/series/detail/"; //专题课程详情
    public static String CONTACT = SERVER_URL + "/app/vip/contact/"; //vip联系方式
    public static String SEARCH2 = SERVER_URL + "/app/course/search2/"; // 搜索课程
    /**
     * MYLIVE holds the same path, and DELETE_ZB repeats it with delete/ added. The three are
     * separate literals, so an edit to one does not carry over to the others. COLLECTION and
     * COLLECTION_KC likewise repeat one path.
     */
    public static String MY_ZB = SERVER_URL + "/app/live/my/"; //我的直播
    public static String MY_TX = SERVER_URL + "/app/course/series/my/"; //我的图文专题
    public static String DELETE_ZB = SERVER_URL + "/app/live/my/delete/"; //删除直播
    public static String DELETE_TX = SERVER_URL + "/app/course/series/my/delete/"; //删除专题课程
    public static String ORDER_SERIES = SERVER_URL + "/app/order/my/series/"; //专题订单
    public static String ORDER_DETAIL = SERVER_URL + "/app/order/series/detail/"; //专题订单详情
    public static String CANCEL_ORDER = SERVER_URL + "/app/order/cancel/"; //取消订单
    public static String CREAT_ORDER = SERVER_URL + "/app/order/create/series/"; //创建订单
    /**
     * WX and ZFB share the /app/order/ prefix with the order endpoints above and differ only in
     * their pay-info segment.
     */
    public static String WX = SERVER_URL + "/app/order/getwxpayinfo/";
    public static String ZFB = SERVER_URL + "/app/order/getalipayinfo/";
    public static String SUBMITSTUDYINFO_TOPIC = SERVER_URL + "/app/course/series/submitstudyinfo/"; //专题视频学习信息
    public static String CHECKPLAY_TOPIC = SERVER_URL + "/app/course/series/checkplay/";
    public static String JOIN = SERVER_URL + "/app/course/series/join/";
    /**
     * GETGAODUNPLAYKEY and GETGAODUNPLAYALLKEY differ only by the "all" in the last path segment.
     */
    public static String GETGAODUNPLAYKEY = SERVER_URL + "/app/course/getgaodunplaykey/";
    public static String GETGAODUNPLAYALLKEY = SERVER_URL + "/app/course/getgaodunplayallkey/";
    /**
     * 视频-考试点播中的进度
     */
    public static String GETPROGRESS= SERVER_URL+"/app/course/get-video-play-progress/";
    //提交视频播放进度
    public static String SETPROGRESS= SERVER_URL+"/app/course/submit-video-play-progress/";
    /**
     * 发布视频需求-视频上传
     */
    public static String UPLOADVIDEO= SERVER_URL+"/app/uploadvideo/";
    //直播导师讲出类主页接口
    public static String LIVECARDINFO= SERVER_URL+"/app/live/liveCardInfo/";
    //用户收藏执行方法接口
    public static String COURSECOLLECT= SERVER_URL+"/app/course/courseCollect/";
    //获取公司课程
    public static String GETMYCOMPANYCOURSE= SERVER_URL+"/app/course/getMyCompanyCourse/";
    //我的收藏页面接口
    public static String COLLECTION= SERVER_URL+"/app/course/get-my-collection/";
    //判断是否是企业用户
    public static String ISCOMPANYUSER= SERVER_URL+"/app/course/isCompanyUser/";

    /**
     * 主页相关接口地址
     */
    //新课上线
    public static String HOMEPAGER_NEWCOURSE= SERVER_URL+"/app/course/hp-new-course/";
    //热门岗位
    public static String HOMEPAGER_HOTJOB= SERVER_URL+"/app/course/hp-hot-class-post/";
    //热门技能
    public static String HOMEPAGER_HOTSKILL= SERVER_URL+"/app/course/hp-hot-class-skill/";
    //行业资讯
    public static String HOMEPAGER_HOTNEWS= SERVER_URL+"/app/course/hp-hot-information/";
    //热门导师
    public static String HOMEPAGER_HOTTEACHE= SERVER_URL+"/app/course/hp-famous/";
    //近期直播
    public static String HOMEPAGER_LIVE= SERVER_URL+"/app/live/hp-lately-live/";
    //近期直播详情
    public static String HOMEPAGER_LIVELIST= SERVER_URL+"/app/live/hp-lately-live-list/";
    //直播轮播图
    public static String HOMEPAGER_LIVEISTCAER= SERVER_URL+"/app/live/hp-is-live-card-pic/";
    //岗位名称接口
    public static String HOMEPAGER_JOBLIST= SERVER_URL+"/app/course/hp-hot-class-post-list/";
    //热门技能获取名称接口
    public static String HOMEPAGER_SKILLLIST= SERVER_URL+"/app/course/hp-hot-class-skill-list/";
    /**
     * 分类相关接口地址
     */
    //课程分类
    public static String FENLEI_GETNEWCATE= SERVER_URL+"/app/course/get-new-course-cate/";
    //获取课程
    public static String FENLEI_GETCOURSE= SERVER_URL+"/app/course/getcourse/";

    /**
     * 各类详情接口
     */
    //专题详情
    public static String ZHUANTI_DETAIL= SERVER_URL+"/app/course/series/detail/";
    //专题详情新的接口地址
    public static String NEW_ZHUANTI_DETAIL= SERVER_URL+"/app/course/series/newDetail/";
    //录播详情
    public static String LUBO_DETAIL= SERVER_URL+"/app/course/detail/";
    //直播详情
    public static String ZHIBO_DETAIL= SERVER_URL+"/app/live/detail/";

    /**
     * VIP 类的接口地址
     */
    //首页顶部角标的接口 和权限的判断
    public static String CHECKPOWER=SERVER_URL+"/app/checkPower/";
    //VIP 个人主页
    public static String TEACHERINFO=SERVER_URL+"/app/teacherInfo/";
    //VIP 全部资料专栏 法案的接口
    public static String TEACHERALLDATA=SERVER_URL+"/app/getTeacherAllData/";
    /**
     * Detail endpoint paired with COLUMNSLIST, as LAWDETAIL pairs with LAWLIST. The mixed casing,
     * as in getcolumnsDetail beside getcolumnslist, is part of the text appended to the base and
     * must be kept as written.
     */
    public static String COLUMNSDETAIL=SERVER_URL+"/app/getcolumnsDetail/";
  //其他Vip 法案详情
    public static String LAWDETAIL=SERVER_URL+"/app/getLawDetail/";
    //收藏动态或者法案的接口
    public static String COLLECTCONTENT=SERVER_URL+"/app/collectContent/";

    /**
     * List endpoints for the two content kinds whose detail and collect endpoints sit just above.
     */
    public static String COLUMNSLIST=SERVER_URL+"/app/getcolumnslist/";
    public static String LAWLIST=SERVER_URL+"/app/getLawlist/";


    /**
     * 我的页面各种接口  人人秀录课
     */
    //我的学习
    public static String MYSTUDY=GlobalConstants.SERVER_URL+ "/app/account/member-home-page-center/";
    //个人中心主页课程收藏
    public static String COLLECTION_KC=SERVER_URL+"/app/course/get-my-collection/";
    //收藏资料
    public static String COLLECTION_ZL= SERVER_URL+"/app/news/my/collection/";
    //我的直播
    public static String MYLIVE=SERVER_URL+"/app/live/my/";
    //短信验证码
    public static String SENDCODE=GlobalConstants.SERVER_URL+"/app/account/member-postVerificationCode/";
    //验证码验证
    public static String CHECKCODE=GlobalConstants.SERVER_URL+"/app/account/member-checkValidateCode/";
    //修改密码
    public static String MODIFYPASS=GlobalConstants.SERVER_URL+"/app/account/member-editPassword/";
    //网页登录后跳转直播页
    public static String XIUCAISHUO=WEB_URL+"/app/login/?token={token}&os={os}&os_ver={os_ver}&app_ver={app_ver}&return=/live/";
    //学习卡兑换
    public static String ACTIVATECARD=SERVER_URL+"/app/learningCard/activateCard/";
    //我的学习卡
    public static String MYCARD=SERVER_URL+"/app/learningCard/myCard/";
	//我的学习卡使用记录
    public static String DEDUCTIONRECORD=SERVER_URL+"/app/learningCard/deductionRecord/";
  	//我的计时卡抵扣
    public static String DEDUCTINGTIMECARD=SERVER_URL+"/app/learningCard/deductingTimeCard/";
	//我的次数卡抵扣
    public static String DEDUCTIONUSENUM=SERVER_URL+"/app/learningCard/deductionUseNum/";  

    /**
     * 考试答题接口
     */
	//获取题目接口
    public static String QUTSTION=SERVER_URL+"/app/course/get-question/";
    //考试提交接口
    public static String ADDEXAM=SERVER_URL+"/app/course/add-exam/";

    //考试解析页面
    public static String QUESTIONANALYSIS=SERVER_URL+"/app/course/question-analysis/";

    //答题使用的录音scerid接口
    public static String RECORDMAKING=SERVER_URL+"/app/course/record-making/";
    //成绩单的接口
    public static String QUESTIONCARD=SERVER_URL+"/app/course/get-question-card/";

    /**
     *推送
     */
    public static String EQUIPMENT=SERVER_URL+"/app/common/equipment/";
    /**推送消息接口
     *
     */
    public static String REQUESTMEMBER=SERVER_URL+"/app/common/requestMember/";
}
