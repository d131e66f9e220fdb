package com.belrador.com.huaxin.util;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.DataBaseModels.NotificationMessageBean;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.FailureDialogFragment;
import com.belrador.com.huaxin.Dialog.LoginDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * collegesName and collegeId are parallel arrays: index i pairs name i with id i. For example,
     * "物理学院" at index 3 maps to id 4. Keep both arrays the same length and order.
     */
    public static final String[] collegesName =
            {"信息与通信工程学院", "电子科学与工程学院", "微电子与固体电子学院", "物理学院",
                    "光电科学与工程学院", "计算机科学与工程学院", "信息与软件工程学院", "自动化工程学院",
                    "机械与电气工程学院", "生命科学与技术学院", "数学科学学院", "英才实验学院", "经济与管理学院",
                    "公共管理学院", "外国语学院", "马克思主义教育学院", "资源与环境学院", "航空航天学院",
                    "格拉斯哥学院", "通信抗干扰重点实验室", "医学院", "创新创业学院", "基础与前沿研究院", "材料与能源学院","心理中心"};
    public static final int[] collegeId =
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                    21, 22, 23,24,25};
    /**
     * questionName and questionId are parallel in the same way.
     */
    public static final String[] questionName =
            {"人际交往", "个人成长", "恋爱情感", "家庭关系", "情绪压力", "职业规划", "学业压力","性心理","其它"} ;
    public static final int[] questionId =
            {1,2,3,4,5,6,7,8,9};

    public static AttentionsDialogFragment GetAttentionsDialog(String text) {
        AttentionsDialogFragment attentionsDialogFragment = new AttentionsDialogFragment();
        attentionsDialogFragment.setText1(text);
        return attentionsDialogFragment;

    }

    public static ProgressDialogFragment GetProgressDialogFragment() {
        return new ProgressDialogFragment();
    }

    public static SubmitDialogFragment GetSubmitDialogFragment() {
        return new SubmitDialogFragment();
    }

    public static FailureDialogFragment GetFailtureDialogFragment() {
        return new FailureDialogFragment();
    }

    /**
     * @param mColor   搜索文字高亮显示颜色
     * @param content  用于搜索的文字内容
     * @param mKeyword 搜索关键字
     */
    public static SpannableString matcherSearchText(int mColor, String content, String mKeyword) {
        SpannableString ss = new SpannableString(content);
        // The keyword is quoted, so regex characters match literally. Matching is case-sensitive.
        // An empty keyword gives only zero-length matches, so no text is coloured.
        Pattern pattern = Pattern.compile(Pattern.quote(mKeyword));
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(mColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Index 2 is left out, so from that point list positions are one less than array indices. Map
     * a selection back by name with getIdByName, not by position.
     */
    public static List<String> getColleges(){
        List<String> string=new ArrayList<>();
        for(int i=0;i<collegesName.length;i++)
            if (i!=2)
                string.add(collegesName[i]);
        return string;
    }
    public static int getIdByName(String name){
        for(int i=0;i<collegesName.length;i++){
            if(collegesName[i].equals(name))
                return collegeId[i];
        }
        // An unknown name falls back to id 1, which cannot be told apart from the first college.
        return 1;
    }
    public static String getNameById(int id){
        for(int i=0;i<collegeId.length;i++){
            if(id==collegeId[i])
                return collegesName[i];
        }
        // An unknown id gives "".
        return "";
    }
    public static List<String> getQuestions(){
        List<String> string=new ArrayList<>();
        for(int i=0;i<questionName.length;i++)
                string.add(questionName[i]);
        return string;
    }
    public static int getIdByQuestionName(String name){
        for(int i=0;i<questionName.length;i++){
            if(questionName[i].equals(name))
                return questionId[i];
        }
        // An unknown name falls back to id 1, the first question type.
        return 1;
    }
    /**
     * userId must not be null. When it is "", this also shows the login dialog as a side effect.
     */
    public static boolean hasLogin(FragmentActivity activity) {
        boolean hasLogin;
        if (BaseApplication.userId.equals("")) {
            FragmentManager fm = activity.getSupportFragmentManager();
            LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            loginDialogFragment.show(fm, "");
            hasLogin = false;
        } else
            hasLogin = true;
        return hasLogin;
    }

    public static void login(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.show(fm, "");
    }

    /**
     * 将http换成https
     */
    public static String getHttpsUrl(String oldUrl) {
        return oldUrl.replaceFirst("^http:", "https:");
    }

    public static boolean HasNoReadNotif() {
        return BaseApplication.hasNoReadNotification;
    }

    public static boolean HasNoReadMessage() {
        return BaseApplication.hasNoReadMessage;
    }

    public static boolean HasNoRead() {
        return BaseApplication.hasNoReadMessage | BaseApplication.hasNoReadNotification;
    }

    public static void setHasNoReadNotify(boolean hasNoRead) {
        BaseApplication.hasNoReadNotification = hasNoRead;
        // The stored key starts with a space. Any read of this flag must use exactly the same key.
        BaseApplication.sharedPreferencesHelper.saveBoolean(" hasNoReadNotification", hasNoRead);
    }

    public static void setHasNoReadMessage(boolean hasNoRead) {
        BaseApplication.hasNoReadMessage = hasNoRead;
        BaseApplication.sharedPreferencesHelper.saveBoolean("hasNoReadMessage", hasNoRead);
    }

    public static NotificationMessageBean getNotificationMessageBean(String str) {
        Gson gson = new Gson();
        // A null or empty string gives null. Malformed JSON throws JsonSyntaxException.
        return gson.fromJson(str, NotificationMessageBean.class);
    }
}
