/*
 * Static fields shared by the homework screens. Each value stays until a later screen overwrites
 * it, so any reader sees whatever was written last, whichever card or activity wrote it.
 */
package com.belrador.com.huaxin.SubmitHomework;

/**
 * 提交作业时用到的共享值：DetailsActivity写入当前活动的作业类型和acId，作业页面读取。
 */
public class Constants {
    /**
     * 1 学习卡，2 探究卡，3 由用户选择
     */
    public static int homeworkType;
    public static String acId;

    /**
     * 文字作业提交时的JSON键，与卡片各栏按顺序一一对应
     */
    public static class Contents {
        public static final String[] LEARN = {"theme", "speaker", "content", "feeling"};
        public static final String[] EXPLORE = {"question", "method", "process", "conclusion"};
        /**
         * 当前卡片的键，由卡片页面在提交前设置
         */
        public static String[] contents;
    }
}
