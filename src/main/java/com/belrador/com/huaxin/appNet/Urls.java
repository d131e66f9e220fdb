/*
 * Holds the server endpoint addresses that the app's requests use, each built by appending a path
 * to SERVER. The constants are set once, in declaration order, when the class is first
 * initialized, so they keep the value BaseApplication.server has at that moment.
 */
package com.belrador.com.huaxin.appNet;

import com.belrador.com.huaxin.BaseApplication;

public class Urls {
    /**
     * Concatenation adds no separator, so each path is joined to SERVER exactly as written.
     */
    public static final String SERVER = BaseApplication.server;

    //首页问答模块
    public static final String GETALLQA = SERVER + "qa/getAllQAClientVO.do";
    /**
     * GETALLQA above is the paged query that SearchAqFragment sends with userId, pageNum, pageSize
     * and quContent.
     */
    public static final String GETQADETAIL = SERVER + "qa/getQAClientVO.do";//获取QA的详细信息

    //首页活动模块
    public static final String GETALLAC = SERVER + "activity/getAllActivityClientVOs.do";
    public static final String ADDREPLY = SERVER + "reply/addReply.do";//发表回复
    public static final String GETACINFO = SERVER + "activity/getActivityDetailClientVO.do";//获取活动详情
    public static final String APPLYAC = SERVER + "activityRecord/activitySignUp.do";
    //活动详情页面作业部分
    public static final String ADDHOMEWORKWITHCONTENT = SERVER + "activityRecord/addHomeworkWithContent.do";
    public static final String ADDHOMEWORKWITHIMAGES = SERVER + "activityRecord/addHomeworkWithImages.do";
    public static final String ACCHECKIN = SERVER + "activityRecord/activityCheckin.do";


    //问题详情页面
    public static final String ADDANSWER = SERVER + "qa/addAnswer.do";//添加一条回答
    public static final String VOTEONE = SERVER + "qa/voteOne.do";//点赞一个提问
    /**
     * Unlike its neighbours, this path begins with a slash, as do all the constants from
     * DELETEQUESTION on; the slash stays in the joined address.
     */
    public static final String CANCELVOTEONE = SERVER + "/qa/cancelVote.do";//取消点赞一个提问

    //提问页面
    public static final String ADDQUESTION = SERVER + "qa/addQuestion.do";//添加一个提问

    //我的提问模块
    public static final String GETMYQUESTION = SERVER + "qa/getMyAskingQAClientVO.do";//获取自己的所有提问
    public static final String GETQUESTIONREPLY = SERVER + "reply/getQuestionReplies.do";//获取提问的回复
    public static final String GETMYANSWER = SERVER + "qa/getMyAnsweringQAClientVO.do";//获取自己的回答

    //通用模块
    public static final String UPLOADFILE = SERVER + "upload/upload.do";//通用的文件上传接口
    public static final String OPINION = SERVER + "opinion/createOpinion.do";//意见反馈

    //用户中心
    public static final String USERAUTHENTICATE = SERVER + "user/userAuthenticate.do";
    public static final String GETMYSCORE = SERVER + "user/getMyFinishedActivities.do";
    public static final String GETMYACTIVITY = SERVER + "activity/getMyActivities.do";
    public static final String GETUSERINTEGRAL = SERVER + "user/getUserIntegral.do";
    /**
     * LOGIN through GETUSERAUTHINFO have no leading slash, like the earlier constants apart from
     * CANCELVOTEONE.
     */
    public static final String LOGIN=SERVER+"user/userLogin.do";
    public static final String CREATUSER=SERVER+"user/createUser.do";
    public static final String VOICELISTENED= SERVER+"qa/VoiceListenedOne.do";
    public static final String GETUSERAUTHINFO=SERVER+"user/getUserAuthInfo.do";
    public static final String DELETEQUESTION=SERVER+"/qa/deleteMyQuestion.do";
    public static final String GETBANNERS=SERVER+"/banner/getAllBanners.do";
    public static final String GETCREDITSTATUS=SERVER+"/user/getUserCreditStatus.do";
    public static final String SUBMITPAPER=SERVER+"/questionnaire/questionnaireSubmitted.do";
    /**
     * The four vote constants form pairs, each a vote endpoint with its cancel endpoint, one pair
     * for replies and one for answers.
     */
    public static final String VOTEREPLY=SERVER+"/reply/voteReply.do";
    public static final String CANCELVOTEREPLY=SERVER+"/reply/cancelVoteReply.do";
    public static final String VOTEANSWER=SERVER+"/qa/voteAnswer.do";
    public static final String CANCELVOTEANSWER=SERVER+"/qa/cancelVoteAnswer.do";
    public static final String CANCEL_ACTIVITY=SERVER+"/activityRecord/activityQuit.do";
    public static final String REPLYREPLIES=SERVER+"/reply/getReplyReplies.do";
    public static final String DELETE_REPLIES=SERVER+"/reply/deleteReply.do";
    /**
     * GETNOTIFIES and GETALLMESSAGE are both paths under push.
     */
    public static final String GETNOTIFIES=SERVER+"/push/getPushes.do";
    public static final String GETALLMESSAGE=SERVER+"/push/getAllMsgs.do";
}
