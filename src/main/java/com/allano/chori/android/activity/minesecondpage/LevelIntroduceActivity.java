package com.allano.chori.android.activity.minesecondpage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;

/**
 * 勋章等级介绍：点击的勋章（人才或点赞）第几级、是否已获得、当前累计数。
 */
public class LevelIntroduceActivity extends BaseActivity {

    private static final int[] TALENT_IMAGES = {R.drawable.talent_1, R.drawable.talent_2, R.drawable.talent_3, R.drawable.talent_4, R.drawable.talent_5};
    private static final int[] THUMB_IMAGES = {R.drawable.thumb_1, R.drawable.thumb_2, R.drawable.thumb_3, R.drawable.thumb_4, R.drawable.thumb_5};

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_level_introduce;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 0);
        int clickLevel = getIntent().getIntExtra("clickLevel", 1);
        int currentLevel = getIntent().getIntExtra("currentLevel", 0);
        int num = getIntent().getIntExtra("num", 0);
        // 0: 人才（MineAchievementActivity.TYPE_OF_TALENT），1: 点赞
        boolean isTalent = type == 0;
        String name = isTalent ? "人才" : "点赞";
        setTitle(name + "勋章");

        ImageView ivLevel = findViewById(R.id.iv_level);
        ivLevel.setImageResource((isTalent ? TALENT_IMAGES : THUMB_IMAGES)[Math.max(0, Math.min(4, clickLevel - 1))]);
        TextView tvLevelName = findViewById(R.id.tv_level_name);
        tvLevelName.setText(name + "勋章 第" + clickLevel + "级");
        TextView tvLevelState = findViewById(R.id.tv_level_state);
        tvLevelState.setText((clickLevel <= currentLevel ? "已获得" : "未获得") + "，当前累计" + name + num);
    }
}
