/*
 * Reuses the learn card screen by changing its type, layout, title and keys in the constructor,
 * before initView reads them.
 */
package com.belrador.com.huaxin.SubmitHomework;

import com.belrador.com.huaxin.R;

/**
 * 探究卡：与学习卡同样的表单和提交流程，只是栏目和键不同。
 */
public class ExploreCardActivity extends LearnCardActivity {

    public ExploreCardActivity() {
        type = 2;
        layoutId = R.layout.activity_explore_card;
        titleId = R.string.explore_card_title;
        keys = Constants.Contents.EXPLORE;
    }
}
