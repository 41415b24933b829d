/*
 * Shows a medals wall of two five-step badge rows, talent and thumb, lit from an achievement JSON
 * cached in SPUtils under "HOME_PAGE_ACHIEVEMENT". initBindView fills levelImgList and resizes
 * badges on tablets, then dealAchievementInf parses the cache into the level, count and newest
 * fields. While parsing, it lights each reached level through renderLevel and shows the newest
 * marker through displayNewestLevel. Both helpers turn a row and level into one index from 0 to 9,
 * which selects both the drawable in levelImgList and the view from getImageObject. Tapping a
 * badge opens LevelIntroduceActivity with the parsed state, and when the cache flags an unseen
 * newest level, leaving first sends a PUT and the activity closes once that request ends.
 */
package com.allano.chori.android.activity.minesecondpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.ViewUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineAchievementActivity extends BaseActivity {

    /**
     * Lit badge views for talent levels 1 to 5. MineAchievementActivity_ViewBinding sets them and
     * routes their clicks to ivTalentLevel1 through ivTalentLevel5.
     */
    public ImageView iv_talent_level1;
    public ImageView iv_talent_level2;
    public ImageView iv_talent_level3;
    public ImageView iv_talent_level4;
    public ImageView iv_talent_level5;
    /**
     * Marker views for the newest talent level; this class only makes one of them visible and
     * never loads an image into them.
     */
    public ImageView iv_new_talent_level1;
    public ImageView iv_new_talent_level2;
    public ImageView iv_new_talent_level3;
    public ImageView iv_new_talent_level4;
    public ImageView iv_new_talent_level5;

    /**
     * Lit badge views for thumb levels 1 to 5, clickable through ivthumbLevel1 to ivthumbLevel5.
     */
    public ImageView iv_thumb_level1;
    public ImageView iv_thumb_level2;
    public ImageView iv_thumb_level3;
    public ImageView iv_thumb_level4;
    public ImageView iv_thumb_level5;
    /**
     * Marker views for the newest thumb level, shown only by displayNewestLevel.
     */
    public ImageView iv_new_thumb_level1;
    public ImageView iv_new_thumb_level2;
    public ImageView iv_new_thumb_level3;
    public ImageView iv_new_thumb_level4;
    public ImageView iv_new_thumb_level5;

    /**
     * Ten drawable ids filled by initDatas: indices 0 to 4 are talent_1 to talent_5 and indices 5
     * to 9 are thumb_1 to thumb_5. This order must match the index switch in getImageObject, or
     * the wrong image lands in a badge.
     */
    List<Integer> levelImgList = new ArrayList<>();

    /**
     * Set when the matching section of the cache has a non-zero "newest". Both flags are passed to
     * LevelIntroduceActivity whichever row is tapped.
     */
    boolean isNewestTalent = false;
    boolean isNewestThumb = false;

    /**
     * Highest reached level per row, read from "lvl". It stays 0 when the key is absent, and then
     * nothing in that row is lit.
     */
    int talentLevel = 0;
    int thumbLevel = 0;

    /**
     * Raw "num" values from the cache, forwarded unchanged as the "num" extra.
     */
    int talentNum = 0;
    int thumbNum = 0;

    /**
     * Set only when the top-level "newest" is exactly 1. While set, back and the left icon are
     * held until updateAchievement gets an answer or fails.
     */
    boolean haveNewest = false;

    public static final int LEVEL_OF_1 = 1;
    public static final int LEVEL_OF_2 = 2;
    public static final int LEVEL_OF_3 = 3;
    public static final int LEVEL_OF_4 = 4;
    public static final int LEVEL_OF_5 = 5;
    /**
     * Row selectors. displayNewestLevel and renderLevel multiply them by 5 to get the row's offset
     * in the index range 0 to 9.
     */
    public static final int TYPE_OF_TALENT = 0;
    public static final int TYPE_OF_THUMB = 1;

    /**
     * Click targets wired by the view binding; each one passes its fixed row and level to
     * goToLevelIntroduce.
     */
    public void ivTalentLevel1() {
        goToLevelIntroduce(TYPE_OF_TALENT, LEVEL_OF_1);
    }

    public void ivTalentLevel2() {
        goToLevelIntroduce(TYPE_OF_TALENT, LEVEL_OF_2);
    }

    public void ivTalentLevel3() {
        goToLevelIntroduce(TYPE_OF_TALENT, LEVEL_OF_3);
    }

    public void ivTalentLevel4() {
        goToLevelIntroduce(TYPE_OF_TALENT, LEVEL_OF_4);
    }

    public void ivTalentLevel5() {
        goToLevelIntroduce(TYPE_OF_TALENT, LEVEL_OF_5);
    }

    public void ivthumbLevel1() {
        goToLevelIntroduce(TYPE_OF_THUMB, LEVEL_OF_1);
    }

    public void ivthumbLevel2() {
        goToLevelIntroduce(TYPE_OF_THUMB, LEVEL_OF_2);
    }

    public void ivthumbLevel3() {
        goToLevelIntroduce(TYPE_OF_THUMB, LEVEL_OF_3);
    }

    public void ivthumbLevel4() {
        goToLevelIntroduce(TYPE_OF_THUMB, LEVEL_OF_4);
    }

    public void ivthumbLevel5() {
        goToLevelIntroduce(TYPE_OF_THUMB, LEVEL_OF_5);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_achievement;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.medals_wall));
        // initDatas must run before parsing, because renderLevel reads levelImgList, which stays
        // empty until initDatas fills it.
        initDatas();
        dealAchievementInf(SPUtils.getInstance().getString("HOME_PAGE_ACHIEVEMENT"));
    }

    /**
     * Expects the badge fields to be bound already, since on tablets they are dereferenced here.
     */
    private void initDatas() {
        levelImgList.add(R.drawable.talent_1);
        levelImgList.add(R.drawable.talent_2);
        levelImgList.add(R.drawable.talent_3);
        levelImgList.add(R.drawable.talent_4);
        levelImgList.add(R.drawable.talent_5);
        levelImgList.add(R.drawable.thumb_1);
        levelImgList.add(R.drawable.thumb_2);
        levelImgList.add(R.drawable.thumb_3);
        levelImgList.add(R.drawable.thumb_4);
        levelImgList.add(R.drawable.thumb_5);
        if (ViewUtils.isPad()){
            // On tablets every lit badge becomes a centered 90 dp square. All ten views share this
            // one params object, so editing it later changes every badge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(90f), SizeUtils.dp2px(90f));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_talent_level1.setLayoutParams(params);
            iv_talent_level2.setLayoutParams(params);
            iv_talent_level3.setLayoutParams(params);
            iv_talent_level4.setLayoutParams(params);
            iv_talent_level5.setLayoutParams(params);
            iv_thumb_level1.setLayoutParams(params);
            iv_thumb_level2.setLayoutParams(params);
            iv_thumb_level3.setLayoutParams(params);
            iv_thumb_level4.setLayoutParams(params);
            iv_thumb_level5.setLayoutParams(params);
        }
    }

    /**
     * Expects a JSON array whose first object may hold "newest" and "achievements"; the latter may
     * hold "talent" and "thumb" sections, each with "lvl", "num" and "newest". Absent or null keys
     * keep the field defaults. A parse error is printed and stops parsing at that point, so values
     * read before it stay set. An unparsable string or an empty array leaves the wall unlit.
     */
    private void dealAchievementInf(String notificationInf) {
        try {
            JSONArray jsonArray = new JSONArray(notificationInf);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (!jsonObject.isNull("newest")) {
                    int personNewest = jsonObject.getInt("newest");
                    if (personNewest == 1) haveNewest = true;
                }
                if (!jsonObject.isNull("achievements")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("achievements");
                    if (!jsonObject2.isNull("talent")) {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("talent");
                        if (!jsonObject3.isNull("lvl")) {
                            talentLevel = jsonObject3.getInt("lvl");
                        }
                        if (!jsonObject3.isNull("num")) {
                            talentNum = jsonObject3.getInt("num");
                        }
                        // A local per section, separate from the top-level "newest" that sets
                        // haveNewest.
                        int newest = 0;
                        if (!jsonObject3.isNull("newest")) {
                            newest = jsonObject3.getInt("newest");
                        }
                        if (newest != 0) {  //人才是否为最新一极
                            isNewestTalent = true;
                            displayNewestLevel(talentLevel, TYPE_OF_TALENT);
                        }
                        // Walks down from the reached level, so lvl 3 lights levels 3, 2 and 1,
                        // and lvl 0 lights nothing. lvl must be at most 5, the length of a row.
                        for (int i1 = talentLevel; i1 > 0; i1--) {  //亮几级替换亮图片
                            renderLevel(i1, TYPE_OF_TALENT);
                        }
                    }
                    if (!jsonObject2.isNull("thumb")) {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("thumb");
                        if (!jsonObject3.isNull("lvl")) {
                            thumbLevel = jsonObject3.getInt("lvl");
                        }
                        int newest = 0;
                        if (!jsonObject3.isNull("newest")) {
                            newest = jsonObject3.getInt("newest");
                        }
                        if (!jsonObject3.isNull("num")) {
                            thumbNum = jsonObject3.getInt("num");
                        }

                        if (newest != 0) {  //点赞是否为最新一极
                            isNewestThumb = true;
                            displayNewestLevel(thumbLevel, TYPE_OF_THUMB);
                        }
                        for (int i2 = thumbLevel; i2 > 0; i2--) {  //亮几级替换亮图片
                            renderLevel(i2, TYPE_OF_THUMB);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a 1-based level and a row into the index (level - 1) + type * 5, then shows that
     * marker. For example, thumb level 2 gives 1 + 5 = 6, which is iv_new_thumb_level2. Only
     * indices 0 to 9 map to a view, so level must be 1 to 5.
     */
    private void displayNewestLevel(int level, int type) {
        int typeOfLevel = 0;
        switch (type) {
            case TYPE_OF_TALENT:
                typeOfLevel = (level - 1) + 0 * 5;
                break;
            case TYPE_OF_THUMB:
                typeOfLevel = (level - 1) + 1 * 5;
                break;
        }
        ImageView imgView = getImageObject(typeOfLevel, true);
        imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same index as displayNewestLevel to pick both the drawable and the lit view. For
     * example, talent level 4 gives 3, which loads talent_4 into iv_talent_level4.
     */
    private void renderLevel(int level, int type) {
        int typeOfLevel = 0;
        switch (type) {
            case TYPE_OF_TALENT:
                typeOfLevel = (level - 1) + 0 * 5;
                break;
            case TYPE_OF_THUMB:
                typeOfLevel = (level - 1) + 1 * 5;
                break;
        }
        renderLevelImage(levelImgList.get(typeOfLevel), getImageObject(typeOfLevel, false));
    }

    /**
     * Here level is a drawable resource id taken from levelImgList, not a level number; Glide
     * loads that resource into the view.
     */
    public void renderLevelImage(int level, ImageView imageView) {
        Glide.with(this).load(level).into(imageView);
    }

    /**
     * Maps index 0 to 9 to a view, with talent levels first and then thumb levels. isNewest picks
     * the marker view instead of the lit one, and any other index returns null.
     */
    public ImageView getImageObject(int typeOfLevel, boolean isNewest) {
        ImageView imageView = null;
        switch (typeOfLevel) {
            case 0:
                imageView = isNewest ? iv_new_talent_level1 : iv_talent_level1;
                break;
            case 1:
                imageView = isNewest ? iv_new_talent_level2 : iv_talent_level2;
                break;
            case 2:
                imageView = isNewest ? iv_new_talent_level3 : iv_talent_level3;
                break;
            case 3:
                imageView = isNewest ? iv_new_talent_level4 : iv_talent_level4;
                break;
            case 4:
                imageView = isNewest ? iv_new_talent_level5 : iv_talent_level5;
                break;
            case 5:
                imageView = isNewest ? iv_new_thumb_level1 : iv_thumb_level1;
                break;
            case 6:
                imageView = isNewest ? iv_new_thumb_level2 : iv_thumb_level2;
                break;
            case 7:
                imageView = isNewest ? iv_new_thumb_level3 : iv_thumb_level3;
                break;
            case 8:
                imageView = isNewest ? iv_new_thumb_level4 : iv_thumb_level4;
                break;
            case 9:
                imageView = isNewest ? iv_new_thumb_level5 : iv_thumb_level5;
                break;
        }
        return imageView;
    }

    /**
     * Sends the tapped row and level, that row's reached level and num, and both newest flags
     * whichever row was tapped. For example, tapping thumb level 2 with thumbLevel 4 sends type 1,
     * clickLevel 2 and currentLevel 4.
     */
    public void goToLevelIntroduce(int type, int clickLevel) {
        Intent intent = new Intent(MineAchievementActivity.this, LevelIntroduceActivity.class);
        intent.putExtra("type", type);  //点击的是人才还是点赞层
        intent.putExtra("clickLevel", clickLevel);  //点击第几层图标
        int currentLevel = 0;
        int num = 0;
        if (type == TYPE_OF_TALENT) {
            currentLevel = talentLevel;
            num = talentNum;
        } else {
            currentLevel = thumbLevel;
            num = thumbNum;
        }

        intent.putExtra("currentLevel", currentLevel); //人才或者点赞的最高等级
        intent.putExtra("isNewestTalent", isNewestTalent);
        intent.putExtra("isNewestThumb", isNewestThumb);
        intent.putExtra("num", num);
        startActivity(intent);
    }

    @Override
    public void onLeftIconClick() {
        LogUtils.i("lsw", "haveNewest onLeftIconClick" + haveNewest);
        // With an unseen newest level, leaving waits for the server. The screen closes once
        // updateAchievement gets an answer or fails.
        if (haveNewest) {
            updateAchievement();
        } else {
            super.onLeftIconClick();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.i("lsw", "haveNewest onBackPressed" + haveNewest);
        // Same rule as the left icon. The screen closes when the PUT finishes, whatever its result.
        if (haveNewest) {
            updateAchievement();
        } else {
            super.onBackPressed();
        }
    }

    public void updateAchievement() {
        // Offline the request is never sent, so nothing would answer: the screen closes now.
        if (!NetworkUtils.isConnected()) {
            finish();
            return;
        }
        // The path is Constants.URL("/v2/achievements") followed by "/", the user id and
        // "/newest"; with id 42 it ends in "/42/newest". The body is an empty JSON object.
        ENet.put(Constants.URL("/v2/achievements") + "/" + HttpUtils.getId() + "/newest", this, new JSONObject(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any status closes the activity, so the user is never held on this screen.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // The callback's default error handling runs first, then finish, so a failed PUT
                // still closes the screen.
                super.onError(response);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passes the same activity that updateAchievement gives to ENet.put, and does so before
        // super.onDestroy tears the activity down.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
