package com.belrador.com.huaxin.appConstants;

/**
 * 问题类型
 */

public class AQtypeConstant {
    /** 人际心理*/
    public static final int HUMCOM = 1;
    /** 自主成长*/
    public static final int PERSONALGROWTH = 2;
    /**感情困扰*/
    public static final int LOVE = 3;
    /**家庭困扰*/
    public static final int FAMILY = 4;
    /**情绪压力*/
    public static final int EMOTION_PRESS = 5;
    /**职业规划*/
    public static final int CAREERPLAN = 6;
    /**学习压力*/
    public static final int STUDYPRESSURE = 7;
    /**性生活*/
    public static final int SEXLIVE = 8;
    /**其他*/
    public static final int OTHERS = 9;
}
