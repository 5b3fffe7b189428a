/*
 * Holds the server address and the relative endpoint paths of the app's HTTP API as string
 * constants, with no methods and no mutable state. The paths are grouped by their first segment
 * after api/, such as login, sms, lesson, my, message, information, problem, master, order, agent,
 * activity, share and shareMan. Each path is relative, so it only forms a full request address
 * once it is combined with BASEUR_URL or another base. Every field is a public static final String
 * literal, so Java copies the value into each class that reads it, and editing a value means
 * recompiling those classes.
 */
package com.zaltetra.heartintelligencehelp.http;

/**
 * Several constants are aliases with identical paths: READ_ALL and Clear_msg,
 * PROBLEM_DETAIL_PUBLIC and PROBLEM_DETAIL_SINGLE, QUESTION_AGIN and TO_ZHUIWEN,
 * INVITE_FRIEND_REPLAY and INVITE_FRIEND_ASK, ASK_PROBLEM and ASK_PAY_MONEY, ANSWER_INFO and
 * MASTER_MAIN_INFO, ANSWER_AGIN and TO_ZHUIDA, ANSWERS_LIST and SEARCH_ANSWERS, and TEAM_MAIN and
 * WITHDRAW_RECORD_LIST. Changing one value leaves its twin unchanged, so check which name a caller
 * uses before editing either one. The class holds only static fields, so it is read through the
 * class name rather than through an instance.
 */
public class HttpBaseUrl {
    /**
     * This absolute base has a scheme and a host but no trailing slash, while most paths below
     * have no leading slash, so joining code has to insert the separator itself. GET_MORNING_LIST
     * and TEAM_INDEX do begin with a slash, for example "/api/agent/team", so code that joins a
     * path to this base must handle both forms. UrlContent.BASE_URL names a different host, and
     * this class does not refer to it.
     */
    public static final String BASEUR_URL = "https://know.example";
    //获取验证码
    public static final String GET_CODE = "api/sms/register";
    //    注册
    public static final String REGIST = "api/login/register";
    //  手机号+密码登录
    public static final String PWD_LOGIN = "api/login/login";
    //发送修改密码验证码验证码
    public static final String SEND_SMS = "api/sms/find";
    //    验证验证码
    public static final String ALETRE_PWD = "api/sms/check";
    //    修改密码
    public static final String UPDATE_PWD = "api/login/password";
    //微信授权登录
    public static final String LOGIN = "api/login/wechat";
    //微信授权后绑定手机号
    public static final String BIND_PHONE = "api/login/bindPhone";
    //    修改密码-输入密码后修改密码
    public static final String UPDATE_PWD_SETTING = "api/login/change";
    //    课程 列表
    public static final String LESSON_LIST = "api/lesson/goods";
    //    音频 详情
    public static final String MUSIC_DETAIL = "api/lesson/audio";
    //    文章 详情
    public static final String TEXTPIC_DETAIL = "api/lesson/article";
    //    音视频 详情
    public static final String VIDEO_DETAIL = "api/lesson/video";
    //    文转课 详情
    public static final String LESSON_CONTENT = "api/lesson/single";
    //设置-修改登录密码-发送验证码
    public static final String SENDSMS_UPDATE_PWD = "api/sms/change";
    //动态验证码-动态密码登录
    public static final String BIND_PHONE_VALIDATE = "api/sms/bind";
    //我的-基本设置-获取当前用户信息
    public static final String GET_USER_INFO = "api/my/info";
    //我的-基本设置-修改当前用户信息
    public static final String UPDATE_USER_MESSAGE = "api/my/editInfo";
    //课程详情
    public static final String LESSON_DETAIL = "api/lesson/lesson";
    //课程详情-加入收藏
    public static final String COLLECT = "api/lesson/collect";
    //课程详情-取消课收藏
    public static final String CANEL_COLLECT = "api/lesson/uncollect";
    //课程详情-课程音视频试听
    public static final String LESSON_FREE = "api/lesson/free";
    //课程详情-图文课试学
    public static final String LESSON_CATEGORY = "api/lesson/category";
    //我的-浏览课程列表
    public static final String STUDING_LESSON = "api/my/browse";
    //我的-学习课程列表
    public static final String LEARNING_LESSON = "api/my/learningLesson";
    //我的-收藏列表
    public static final String COLLECT_LIST = "api/my/collections";
    //我的-已购课程
    public static final String BUYED_LESSON = "api/my/lesson";
    //我的-意见反馈
    public static final String ADVICE_RETURN = "api/my/feedback";
    //我的-记录课程学习进度
    public static final String LEARN_PROGRESS = "api/lesson/learnRecord";
    //我的-获取最近学习记录（最后一次学习的课程）
    public static final String LEARN_LAST_ROGRES = "api/my/learningRecord";
    //我的-账户信息
    public static final String MY_ACCPUNT = "api/my/account";
    //我的-获取当前用户VIP信息
    public static final String GET_VIP_INFO = "api/my/vipInfo";
    //我的-获取当前用户购买VIP说明
    public static final String VIP_CONTACT = "api/my/vipDesc";
    //关于我们
    public static final String ABOUT = "api/my/about";
    //引导页
    public static final String GUIDE = "api/my/guide";
    //消息通知-群通知列表
    public static final String MSG_NOTI = "api/message/index";
    //消息通知-个人消息列表
    public static final String MSG_LIST = "api/message/list";
    //检测未读消息
    public static final String IS_NO_MESSAGE = "api/message/unreadCount";
    //消息通知-消息已读
    public static final String MSG_STATUES = "api/message/read";
    //消息通知-全部已读
    public static final String READ_ALL = "api/message/readAll";
    //消息通知-清空消息
    public static final String Clear_msg = "api/message/readAll";
    //消息通知-通知设置
    public static final String MSG_NOTI_SETTING = "api/my/notify";
    //推荐-课程推荐
    public static final String GET_LESSONS = "api/recommend/getLessons";
    //    推荐-获取课程搜索结果
    public static final String GET_ALL_SEARCH = "api/lesson/search";
    //首页
    public static final String HOME = "api/information/index";
    //首页矩阵
    public static final String CLASS_AND_NEWS = "api/recommend/getLessonAndInformation";
    //首页推荐课程
    public static final String HOME_LESSON_TEACHER = "api/lesson/getRecommendCourse";
    //资讯-晨读列表
    public static final String GET_MORNING_LIST = "/api/information/mornings";
    //资讯-晨读
    public static final String MORING_PAPER = "api/information/morning";
    //资讯-晨读推荐
    public static final String GET_MORNING_RECOMMEND = "api/recommend/getMorningRecommend";
    //    资讯-搜索
    public static final String GET_INFORMATION = "api/recommend/getInformation";
    //   资讯列表
    public static final String ZIXUN_LIST = "api/information/list";
    //    资讯详情
    public static final String ZIXUN_DETAIL = "api/information/detail";
    //    遍历一条资讯
    public static final String ZIXUN_NEW = "api/information/one";
    //    每日一签
    public static final String DAY_SIGN = "api/information/playbill";
    //    每日一签-微信分享
    public static final String DAY_SIGN_ADD = "api/information/sharePlaybill";
    //    资讯-点赞
    public static final String LIKE = "api/information/thumb";
    //资讯-收藏
    public static final String COLLECT_ZIXUN = "api/information/fav";
    //我的-收藏资讯
    public static final String MYCOLLECT_ZIXUN = "api/my/information";
    //资讯-评论
    public static final String COMMENT_ZIXUN = "api/information/evals";
    //资讯-回复
    public static final String COMMENT_REPLAY = "api/information/eval";
    //资讯-评论列表
    public static final String COMMENT_NEW = "api/information/evalOne";
    //    一条评论下的回复列表
    public static final String GET_REPLAY_LIST = "api/information/comments";
    //    资讯-删除评论
    public static final String DEL_EVALDELETE = "api/information/evalDelete";
    //    删除回复
    public static final String DEL_COMMENT = "api/problem/deleteComment";
    //    课程评论列表
    public static final String COMMENT_LIST = "api/evaluate/lesson";
    //    课程评论
    public static final String TO_COMMENT = "api/evaluate/lessonAdd";
    //    生成微信订单号
    public static final String ORDER_CREATE = "api/order/lesson";
    //    极课币 购买课程
    public static final String PAY_BCC = "api/order/bccLesson";
    //问题-问题列表
    public static final String PROBLEM_LIST = "api/problem/index";
    //问题-搜索
    public static final String SEARCH_PROBLEM = "api/problem/search";
    //问题-详情
    public static final String PROBLEM_DETAIL_PUBLIC = "api/problem/detailOne";
    //    问题-直接向老师提问
    public static final String ASK_PROBLEM_PUBLIC = "api/problem/askPublic";
    //问题-点赞
    public static final String ZAN_PROBLEM = "api/problem/thumb";
    //评论问题人
    public static final String TO_COMMENT_PROBLEM = "api/problem/comment";
    //评论详情 详情（单数）
    public static final String PROBLEM_DETAIL_SINGLE = "api/problem/detailOne";
    //问题-回复问题
    public static final String TO_REPLAY = "api/problem/reply";
    //问题-一条问题回复列表
    public static final String REPLAY_LIST_PROBLEM = "api/problem/replies";
    //评论问题的评论列表
    public static final String COMMENT_LIST_PROBLEM = "api/problem/comments";
    //取消点赞
    public static final String CANCEL_ZAN_PROBLEM = "api/problem/unthumb";
    //遍历一条问题评论的回复
    public static final String REPLAY_ITEM = "api/problem/commentOne";
    //问题-回答列表
    public static final String ANSWER_LIST = "api/problem/answers";
    //遍历一条回答
    public static final String ANSWER_ITEM = "api/problem/answerOne";
    //遍历一条问题
    public static final String PROBLEM_ITEM = "api/problem/indexOne";
    //取消关注问题
    public static final String UNATTENTION_PROBLEM = "api/problem/unfocus";
    //    问题-关注问题
    public static final String ATTENTION_PROBLEM = "api/problem/focus";
    //    我关注的问题列表
    public static final String ATTENTION_LIST_PROBLEM = "api/problem/indexFocus";
    //    我的提问列表
    public static final String MY_PROBLEM_LIST = "api/problem/myProblems";
    //    解决问题的回复列表
    public static final String REPLAY_LIST = "api/master/homeMyAnswers";
    //    删除回答
    public static final String DEL_ANSWER = "api/problem/deleteAnswer";
    //    我的问题列表
    public static final String ASK_PROBLEM_LIST = "api/master/questMe";
    //    向老师提问
    public static final String ASK_PROBLEM = "api/master/ask";
    //    提问-老师信息
    public static final String ASK_PROBLEM_DETAIL = "api/master/master";
    //    问题-问题详情
    public static final String PROBLEM_DETAIL = "api/master/questionDetail";
    //    问题-问题详情-付费追问
    public static final String QUESTION_AGIN = "api/master/questAgain";
    //    追问
    public static final String TO_ZHUIWEN = "api/master/questAgain";
    //    问题-追问
    public static final String ZHUIWEN = "api/problem/answerChase";
    //    问题-赞同
    public static final String AGREE_ANSWER = "api/problem/approval";
    //    作者-邀请好友回答
    public static final String INVITE_FRIEND_REPLAY = "api/problem/inviteAnswerer";
    //    作者-邀请好友提问
    public static final String INVITE_FRIEND_ASK = "api/problem/inviteAnswerer";
    //    取消赞同
    public static final String CANCEL_AGREE_ANSWER = "api/problem/unapproval";
    //    投诉问题
    public static final String TOUSU = "api/master/complain";
    //    举报
    public static final String REPORT = "api/report/index";
    //    举报原因
    public static final String REPORT_REASON = "api/report/reportReason";
    //付费提问列表
    public static final String ASK_PAY_MONEY = "api/master/ask";
    //    免费提问
    public static final String ASK_FREE = "api/master/askFree";
    //    新增回答
    public static final String ADD_ANSWER = "api/problem/answer";
    //    旧的问题-存在问题列表
    public static final String REPLAY_PROBLEM = "api/master/answer";
    //    资讯-分享
    public static final String ZIXUN_SHARE = "api/information/share";
    //    资讯-删除浏览历史
    public static final String DEL_BROWSER_RECORD = "api/information/learning";
    //    课程分享
    public static final String SHARE = "api/lesson/share";
    //    获取分享方式
    public static final String GET_SIGN = "api/my/signature";
    //    获取分享二维码 问题分享
    public static final String ZXING_CODE_PROBLEM = "api/share/problem";
    //    获取分享二维码 答案
    public static final String ZXING_CODE_ANSWER = "api/share/answer";
    //    获取分享二维码 老师主页
    public static final String ZXING_CODE_MASTER = "api/share/master";
    /**
     * Unlike its neighbours, this constant has no description comment, so only its path is known.
     * That path sits under the api/shareMan prefix, which it shares with SPREAD_LESSON_RECORD,
     * Spread_Agrement, VIP_SPREAD_RECORD and APPLAY_OFFICER.
     */
    public static final String VIP_SHARE = "api/shareMan/vipShare";
    //    清空热词
    public static final String CLEAR_SEARCH = "api/lesson/clearSearch";
    //    资讯首页搜索
    public static final String GET_LESSON_SEARCH = "api/lesson/getSearch";
    //    退出登录
    public static final String EXIT_LOGIN = "api/login/logout";
    //    首页图片
    public static final String COMMON_BANNER = "api/common/banner";
    //    pc端网页
    public static final String WEBSETTING_SERVICE = "api/common/webSetting";
    //    问题-回答的老师
    public static final String ANSWER_MASTER_LIST = "api/problem/masters";
    //    检测版本更新
    public static final String CHECK_UPDATE = "api/my/checkVersionUpdate";
    //    评论列表-标签根据重要消息分类
    public static final String ZIXUN_CATEGORY = "api/information/banner";
    //    课程咨询
    public static final String ZIXUN_NUM = "api/lesson/consult";
    //    查看用户资金流水 课币流水
    public static final String ACCOUNT_RECORD_COIN = "api/my/bccRecord";
    //    查看用户资金流水 余额资金流水
    public static final String ACCOUNT_RECORD_AMOUNT = "api/my/accountRecord";
    //    购买vip
    public static final String BUY_VIP = "api/order/vip";
    //    极课币 购买Vip
    public static final String PAY_BCC_VIP = "api/order/bccVip";
    //    续费VIP
    public static final String VIP_BUY_AGIN = "api/order/vipRenewals";
    //    领取VIP
    public static final String VIP_GET = "api/problem/receiveFreeVip";
    //    VIP免费听课
    public static final String VIP_FREE_LESSON = "api/lesson/vipFree";
    //    老师主页接口
    public static final String TEACHER_MAIN = "api/lecturer/index";
    //    分享微信赠送VIP
    public static final String SHAREGIVEVIP = "api/share/agentVip";
    //   微信绑定联系方式
    public static final String CONTACT_WECHAT = "api/login/bindWechat";
    //   分销平台-提现记录
    public static final String WITHDRAW_LIST = "api/agent/withdrawList";
    //   分销平台-提现
    public static final String WITHDRAW = "api/agent/withdraw";
    //   分销平台-提现获取支付宝接口
    public static final String WITHDRAW_INFO = "api/agent/withdrawInfo";
    //    答案主页
    public static final String ANSWERS_LIST = "api/master/index";
    //    答案大师-老师的分享
    public static final String ANSWERS_SHARE = "api/master/share";
    //    答案大师-老师主页信息
    public static final String ANSWER_INFO = "api/master/homePage";
    //    老师主页信息
    public static final String MASTER_MAIN_INFO = "api/master/homePage";
    //    老师主页-课程列表
    public static final String ANSWER_MAIN_LESSON = "api/master/homeMyLessons";
    //    关注老师
    public static final String ATTENTION_TEACHER = "api/lecturer/focus";
    //    取消关注老师
    public static final String UNATTENTION_TEACHER = "api/lecturer/unfocus";
    //    答案大师-再次回答
    public static final String ANSWER_AGIN = "api/master/answerAgain";
    //    追答
    public static final String TO_ZHUIDA = "api/master/answerAgain";
    //    答案大师-我的关注
    public static final String MY_ATTENTION = "api/lecturer/focuses";
    //    答案大师-搜索
    public static final String SEARCH_ANSWERS = "api/master/index";
    //    搜索老师
    public static final String GET_TEACHER_SEARCH = "api/lecturer/search";
    //    领取VIP-滚动字幕
    public static final String GIVES = "api/agent/gives";
    //    领取VIP-赠送详情
    public static final String GIVEDATIL = "api/agent/giveDetail";
    //    领取VIP-赠送VIP
    public static final String GIVEVIP = "api/agent/give";
    //    课程分销-获取用户课程分销二维码
    public static final String SHARE_SALE = "api/lesson/spread";
    //    资讯-活动列表
    public static final String ACTIVITY_LIST = "api/activity/index";
    //    资讯-活动详情
    public static final String ACTIVITY_DETAIL = "api/activity/show";
    //    资讯-查看报名信息表单
    public static final String ACTIVITY_FORM_GET = "api/activity/activityForm";
    //    资讯-活动报名
    public static final String SIGN_UP = "api/activity/sign_up";
    //    资讯-显示是否已报过名
    public static final String ACTIVITY_USER = "api/activity/user";
    //    我的-课程推广记录
    public static final String SPREAD_LESSON = "api/my/spread";
    //    我的活动列表
    public static final String MY_ACTIVITY = "api/activity/myActivity";
    //    我的活动详情
    public static final String MY_ACTIVITY_INFO = "api/activity/myActivityInfo";
    //    活动报名信息
    public static final String ACTIVITY_VALUE = "api/activity/activityValue";
    //    问题-课程推广信息
    public static final String SPREAD_LESSON_RECORD = "api/shareMan/lessonLog";
    //    问题-用户协议
    public static final String USER_AGREEMENT = "api/my/document";
    //    问题-推广人协议
    public static final String Spread_Agrement = "api/shareMan/document";
    //    问题-Vip赠送信息
    public static final String VIP_SPREAD_RECORD = "api/shareMan/vipLog";
    //    问题-更新活动信息
    public static final String UPDATE_ACTIVITY = "api/activity/updateActivity";
    //    添加银行卡验证码
    public static final String SMS_BANK_ADD = "api/sms/addBank";
    //    加粉群二维码
    public static final String GROUP_QRCODE = "api/activity/groupQrcode";
    //    获取所有老师名字
    public static final String getAnswerName = "api/master/getAllMaster";
    //    删除问题
    public static final String DELPROBLEM = "api/problem/delete";
    //    申请讲师
    public static final String APPLAY_MASTER = "api/master/apply";
    //    问题评价
    public static final String TO_EVALUTE_PROBLEM = "api/problem/evaluate";
    //    团队主页首页数据
    public static final String TEAM_MAIN = "api/agent/index";
    //    团队主页列表
    public static final String TEAM_INDEX = "/api/agent/team";
    //    绑定银行卡
    public static final String BANK_ADD = "api/agent/bankAdd";
    //    删除银行卡
    public static final String BANK_DELETE = "api/agent/bankDelete";
    //    设置默认银行卡
    public static final String BANK_SETDEFAULT = "api/agent/bankSetDefault";
    //    获取所有用户银行卡
    public static final String BANK_LIST = "api/agent/bankList";
    //    分销用户-申请分销权限
    public static final String APPLAY_OFFICER = "api/shareMan/apply";
    //    分销用户授权协议
    public static final String OFFICER_INTRODUCE = "api/my/spreadDesc";
    //    邀请好友-分销
    public static final String FRIEND_INVITE = "api/share/distribution";
    //    提现操作列表
    public static final String WITHDRAW_RECORD_LIST = "api/agent/index";
    //    课程详情-提现方式
    public static final String ACCOUNT_LIST = "api/agent/accountList";
    //    上课权益-删除广告弹框
    public static final String CLOSE_BANNER_DIALOG = "api/information/closeSharemanBanner";
    //    新增粉丝列表
    public static final String ATTENTION_ME = "api/lecturer/follower";

}
