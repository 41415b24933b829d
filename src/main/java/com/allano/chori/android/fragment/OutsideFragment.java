/*
 * Builds the outside tab from a JSON layout stored in shared preferences under "moments": a type-1
 * section fills the auto-playing banner and every other section becomes an image tile placed into
 * rows of a column grid. onCreateView inflates mainView, and onActivityCreated binds the views,
 * renders when online (otherwise showing the no-network overlay) and then registers for a sticky
 * BannerGroupModel event whose image URLs and titles replace the banner content and trigger a
 * re-render. Tiles open activities by their link code, and one code first fetches indicator
 * settings and opens the honor screen only when a subject has extra mode 1 or 2.
 */
package com.allano.chori.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseFragment;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.outside.MyHonorActivity;
import com.allano.chori.android.activity.outside.MyOutsideActivity;
import com.allano.chori.android.activity.outside.PracticalActivity;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.model.BonusSettingsModel;
import com.allano.chori.android.model.Task;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.JsonHelper;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutsideFragment extends BaseFragment {
    private View mainView;
    private LinearLayout outside_center_ll;//服务列表
    private BGABanner outside_banner;
    private RelativeLayout outside_top_rl;
    RelativeLayout rl_no_net;
    TextView tv_refresh_net;
    private TextView bannerTitle;

    /**
     * Titles by banner page index, filled in parallel with urls; stays null until a
     * BannerGroupModel event arrives.
     */
    private ArrayList<String> bannerName;

    /**
     * Banner image URLs from the last BannerGroupModel event; when non-empty they take precedence
     * over the images in the banner section.
     */
    private ArrayList<String> urls;
    private final int MARGIN_LEFT_OR_RIGHT = 20;
    private final int MARGIN_LEFT_VIEW = 16;
    private final int MARGIN_TOP_VIEW = 16;

    long lastClickTime = 0;//上次点击的时间

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied here; the view
        // is kept for initView in onActivityCreated.
        mainView = inflater.inflate(R.layout.fragment_outside, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs mainView from onCreateView, and registering afterwards matters because a
        // sticky event is delivered right at registration and its handler renders into the views
        // bound here.
        initView(mainView);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Does nothing until initView has bound rl_no_net; when connected it re-renders and hides the
     * overlay, otherwise only shows the overlay.
     */
    public void windowChange() {
        if (null != rl_no_net) {
            if (!NetworkUtils.isConnected()) {
                rl_no_net.setVisibility(View.VISIBLE);
            } else {
                initData();
                rl_no_net.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View view) {
        rl_no_net = (RelativeLayout) view.findViewById(R.id.rl_no_net);
        tv_refresh_net = (TextView) view.findViewById(R.id.tv_refresh_net);

        tv_refresh_net.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps still rerun initView, which re-binds the views, re-attaches this
                // listener and keeps the overlay visible.
                if (!NetworkUtils.isConnected()) {
                    MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
                }
                initView(view);
            }
        });

        outside_top_rl = (RelativeLayout) view.findViewById(R.id.outside_top_rl);
        outside_center_ll = (LinearLayout) view.findViewById(R.id.outside_center_ll);
        outside_banner = view.findViewById(R.id.outside_banner);
        bannerTitle = view.findViewById(R.id.fragment_banner_title);

        // Content is only built when a connection exists; offline, the overlay covers whatever
        // rows were rendered before.
        if (!NetworkUtils.isConnected()) {
            rl_no_net.setVisibility(View.VISIBLE);
        } else {
            rl_no_net.setVisibility(View.GONE);
            initData();
        }
    }

    /**
     * Sticky and on the main thread, so the latest posted model is also delivered at registration
     * and may touch views; a null model or empty stuThird list leaves the previous banner data
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshBannerGroup(BannerGroupModel bean) {
        if (bean == null) return;
        List<BannerGroupModel.StuFirstBean> bannerList = bean.getStuThird();
        if (bannerList != null && bannerList.size() > 0) {
            urls = new ArrayList<>();
            bannerName = new ArrayList<String>();
            for (BannerGroupModel.StuFirstBean i : bannerList) {
                urls.add(i.getImageUrl());
                bannerName.add(i.getImageTitle());
            }

            // Re-renders everything, so the banner setup in renderTopView sees the new urls and
            // bannerName.
            renderContent();
        }

    }

    private void initData() {
        renderContent();
    }

    private void renderContent() {
        // Without a stored layout the method returns before clearing, so previously rendered rows
        // stay on screen.
        String momentsStr = SPUtils.getInstance().getString("moments");
        if (StringUtils.isEmpty(momentsStr)) return;

        // Rows are rebuilt from scratch on each render, so rows cached from the previous pass are
        // dropped here, and so are the rows already shown.
        viewMap.clear();
        outside_center_ll.removeAllViews();

        try {
            JSONObject contentJsonObj = new JSONObject(momentsStr);
            // optInt yields 0 when "column" is absent; the row arithmetic and tile sizing below
            // then fail, and the catch at the end stops the loop with the rows built so far.
            int cols = contentJsonObj.optInt("column");//列数
            JSONArray sectionJsonArray = contentJsonObj.getJSONArray("sections");
            if (sectionJsonArray == null) return;

            for (int i = 0; i < sectionJsonArray.length(); i++) {
                JSONObject jsonObj = sectionJsonArray.getJSONObject(i);
                // type 1 is the banner section
                if (1 == jsonObj.getInt("type")) {
                    renderTopView(jsonObj);
                } else {
                    // Assumes the banner is section 0; with cols = 2, i = 1 and 2 give (0/2)+1 = 1
                    // and (1/2)+1 = 1, while i = 3 gives (2/2)+1 = 2, so each row index gathers
                    // cols consecutive sections.
                    int rowIndex = (i - 1) / cols + 1;
                    // A row container is created only for the first section of that row; later
                    // sections of the same row reuse it through viewMap.
                    if (!viewMap.containsKey(rowIndex) || viewMap.get(rowIndex) == null) {
                        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.task_row, null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        // On tablets the row gets 70dp side padding and a 50dp top margin; on
                        // phones only the 25dp top padding applies.
                        if (ViewUtils.isPad()) {
                            // 平板
                            relativeLayout.setPadding(SizeUtils.dp2px(70), SizeUtils.dp2px(25), SizeUtils.dp2px(70), 0);
                            layoutParams.setMargins(0, SizeUtils.dp2px(50), 0, 0);
                        } else {
                            // 手机
                            relativeLayout.setPadding(0, SizeUtils.dp2px(25), 0, 0);
                        }
                        relativeLayout.setLayoutParams(layoutParams);
                        viewMap.put(rowIndex, relativeLayout);
                        outside_center_ll.addView(relativeLayout);
                    }
                    // Runs after the put above, because renderItemView looks the row up in
                    // viewMap.
                    renderItemView(cols, rowIndex, jsonObj);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row index to row container for the current render; cleared at the start of every
     * renderContent.
     */
    Map<Integer, RelativeLayout> viewMap = new HashMap<>();

    private void renderItemView(int cols, int rowIndex, JSONObject jsonObj) throws JSONException {
        // Guards the width division; a row missing from viewMap is not checked here.
        if (cols <= 0 || rowIndex < 0) return;
        RelativeLayout relativeLayout = viewMap.get(rowIndex);
        JSONArray ratioJsonArray = jsonObj.getJSONArray("ratio");
        int width;
        int paddingW;
        if (ViewUtils.isPad()) {
            // Phone example at density 3 on a 1080px screen with cols = 2: (1080 - 150) / 2 = 465,
            // minus one 60px gap gives a 405px tile.
            width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(180)) / cols;
            paddingW = SizeUtils.dp2px(70);
        } else {
            width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50)) / cols;
            paddingW = SizeUtils.dp2px(20);
        }
        width = width - paddingW * (cols - 1);
        int height;
        if (ViewUtils.isPad()) {
            // Height keeps the section's ratio [w, h] with integer division, e.g. 405 * 9 / 16 =
            // 227; a missing first ratio entry gives 0 and throws, which ends the render in
            // renderContent's catch.
            height = width * ratioJsonArray.optInt(1) / ratioJsonArray.optInt(0);
        } else {
            height = width * ratioJsonArray.optInt(1) / ratioJsonArray.optInt(0);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Tiles sit side by side in section order: the first has margin 0, the second 1 * (405 +
        // 60) = 465px in the example above.
        layoutParams.leftMargin = relativeLayout.getChildCount() * (width + paddingW);

        ImageView taskImg = new ImageView(getContext());
        taskImg.setScaleType(ImageView.ScaleType.FIT_XY);
        taskImg.setLayoutParams(layoutParams);
        RequestOptions options = GlideOpitionUtils.getCenterOptions();
        Glide.with(getContext()).load(CDNUtils.getCdnUrl(jsonObj.optString("image"))).apply(options).into(taskImg);
        relativeLayout.addView(taskImg);

        JSONArray jsonBlocks = jsonObj.optJSONArray("blocks");
        // Only the first block's link decides where the tile navigates.
        JSONObject jsonJump = jsonBlocks.optJSONObject(0);
        String link = jsonJump.optString("link");

        // Only the three link codes below do anything; any other value makes the tile inert.
        taskImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.equals("sjhd", link)) {
                    Intent intent = new Intent(getContext(), PracticalActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals("wdhd", link)) {
                    Intent intent = new Intent(getContext(), MyOutsideActivity.class);
                    startActivity(intent);
                } else if (StringUtils.equals("wdry", link)) {
                    clickHonor();
                }
            }
        });

    }

    /**
     * Sends the values stored under the two school code keys as ac1 and ac2 (empty when absent)
     * and hands the first indicator setting to jump.
     */
    private void clickHonor() {
        Map<String, String> params = new HashMap<>();
        params.put("ac1", SPUtils.getInstance().getString("user_school_pro_code", ""));
        params.put("ac2", SPUtils.getInstance().getString("user_school_city_code", ""));
        ENet.get(Constants.URL("/v2/indicators"), getActivity(), params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A non-200 reply or an empty list ends here with no message; fastjson failures to
                // parse the body are not caught in this callback.
                if (response.code() == 200) {
                    List<BonusSettingsModel> bonusSettingsModelList = JSON.parseArray(response.body(), BonusSettingsModel.class);
                    if (bonusSettingsModelList != null && bonusSettingsModelList.size() > 0) {
                        BonusSettingsModel bonusSettingsModel = bonusSettingsModelList.get(0);

                        jump(bonusSettingsModel);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failure shows the same message as the case where no setting qualifies.
                MyToastUtil.showToast(R.string.not_need_upload);
            }
        });
    }

    /**
     * Opens MyHonorActivity for the first subject whose extra_mode is 1 or 2, writing that mode to
     * "pointType" before starting so the activity can read it; HashMap order decides which subject
     * wins when several qualify.
     */
    private void jump(BonusSettingsModel bonusSettingsModel) {
        if (bonusSettingsModel != null) {

            Map<String, BonusSettingsModel.SubjectBean> settings;

            // A null setting map is treated as empty so it falls through to the message below.
            if (bonusSettingsModel.getSetting() == null) {
                settings = new HashMap<>();
            } else {
                settings = bonusSettingsModel.getSetting();
            }

            boolean hasValue = false;

            // Both the subject map and extra setting must be present; otherwise hasValue stays
            // false.
            if (settings.size() != 0 && bonusSettingsModel.getExtraSetting() != null) {

                for (Map.Entry<String, BonusSettingsModel.SubjectBean> entry : settings.entrySet()) {
                    BonusSettingsModel.SubjectBean subjectBean = entry.getValue();
                    if (subjectBean.getExtra_mode() == 1 || subjectBean.getExtra_mode() == 2) {
                        SPUtils.getInstance().put("pointType", subjectBean.getExtra_mode());
                        Intent intent = new Intent(getContext(), MyHonorActivity.class);
                        startActivity(intent);
                        hasValue = true;
                        break;
                    }
                }
            }

            if (!hasValue) {
                MyToastUtil.showToast(R.string.not_need_upload);
            }

        } else {
            MyToastUtil.showToast(R.string.not_need_upload);
        }
    }


    private void renderTopView(final JSONObject topSection) {
        try {
            // getJSONArray throws when "blocks" is missing, which the outer catch swallows,
            // leaving the banner as it was.
            final JSONArray blockJsonArray = topSection.getJSONArray("blocks");//banner内容

            JSONArray ratioJsonArray = topSection.optJSONArray("ratio");
            ratioJsonArray.getInt(0);
            ratioJsonArray.getInt(1);

            final List<String> imgList = new ArrayList<>();
            for (int i = 0; i < blockJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = blockJsonArray.getJSONObject(i);
                    // Blocks with no image or a null image are skipped, so imgList can be shorter
                    // than the block array.
                    if (null != jsonObject && !jsonObject.isNull("image")) {
                        imgList.add(jsonObject.getString("image"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Banner height is 44% of the screen width, e.g. 1080 * 0.44 = 475.2, truncated to
            // 475px.
            double height  = ScreenUtils.getScreenWidth() * 0.44;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) height
            );
            outside_banner.setLayoutParams(layoutParams);
            outside_banner.setAutoPlayAble(true);
            // Event URLs win; the fallback passes three empty tips alongside the section's own
            // images.
            if (urls == null || urls.size() == 0) {
                outside_banner.setData(imgList, Arrays.asList("", "", ""));
            } else {
                outside_banner.setData(urls, new ArrayList<>());
            }
            outside_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, final ImageView itemView, String model, final int position) {
                            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // dontAnimate keeps Glide from cross-fading when pages are recycled
                            // during auto-play.
                            RequestOptions options = GlideOpitionUtils.getWrongRectOptions(getActivity()).dontAnimate();
                            Glide.with(getActivity()).load(CDNUtils.getCdnUrl(model)).apply(options).into(itemView);
                        }
                    }
            );
            outside_banner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                    try {
                        JSONObject jsonObject = blockJsonArray.getJSONObject(position);
                        if (null != jsonObject && !jsonObject.isNull("link")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            outside_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Titles exist only after a BannerGroupModel event; before that the title view
                    // is never changed. Pages beyond the title list are caught and leave the
                    // previous title showing.
                    if (null != bannerName && bannerName.size() > 0) {
                        try {
                            if (!StringUtils.isEmpty(bannerName.get(position))) {
                                bannerTitle.setVisibility(View.VISIBLE);
                                bannerTitle.setText(bannerName.get(position));
                            } else {
                                bannerTitle.setVisibility(View.GONE);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a 12dp badge 20dp from the top-right corner of the given row item, only when showBadge
     * reports an unmarked task for the id.
     */
    private void renderBadge(RelativeLayout viewItem, String id) {
        if (viewItem == null || StringUtils.isEmpty(id)) return;
        boolean isVisitMoveBaseBadge = showBadge(id);
        if (isVisitMoveBaseBadge) {
            ImageView imageView = new ImageView(getActivity());
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(12), SizeUtils.dp2px(12));
            ivLayoutParams.setMargins(0, SizeUtils.dp2px(20), SizeUtils.dp2px(20), 0);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(ivLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getActivity()).load(R.drawable.new_task).apply(GlideOpitionUtils.getCenterOptions()).into(imageView);
            viewItem.addView(imageView);
        }
    }

    /**
     * Reads the JSON task list stored under "SP_TASK_LIST" plus the id and returns true as soon as
     * one task is not marked; a missing list, an empty list or a parse failure all give false.
     */
    private boolean showBadge(String taskId) {
        boolean showMark = false;
        try {
            List<Task> tasks = JsonHelper.parserJson2List(SPUtils.getInstance().getString("SP_TASK_LIST" + taskId), new TypeToken<ArrayList<Task>>() {
            }.getType());
            if (tasks != null && tasks.size() > 0) {
                for (Task task : tasks) {
                    if (!task.isMarked()) {
                        showMark = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showMark;
    }

    /**
     * Writes the height into wh[0] and the width into wh[1]; width is the screen width minus two
     * 20px outer margins and 16px gaps between columns, split evenly, e.g. (1080 - 40 - 16) / 2 =
     * 512 for cols = 2.
     */
    private void getImageSize(JSONArray ratioArr, int cols, int[] wh) {
        try {
            int paddingLeft = MARGIN_LEFT_OR_RIGHT * 2;
            int padding = paddingLeft + (MARGIN_LEFT_VIEW * (cols - 1));
            int width = (ScreenUtils.getScreenWidth() - padding) / cols;
            wh[0] = (int) (width * (ratioArr.getInt(1) / ratioArr.getInt(0)));//高
            wh[1] = width;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives one random six-digit id (100000 to 999999) to rows s to s + rowCount - 1 and to each
     * row shifted by multiples of len, e.g. s = 0, rowCount = 1, cols = 2, len = 3 maps keys 0 and
     * 3.
     */
    private void updateViewId(Map<Integer, Integer> map, int s, int rowCount, int cols, int len) {
        if (map == null) return;
        int viewId = 100000 + (int) (Math.random() * ((999999 - 100000) + 1));//随机六位数
        for (int i = 0; i < rowCount; i++) {
            int r = s + i;
            map.put(r, viewId);
            for (int j = 0; j < cols; j++) {
                map.put(r + (j * len), viewId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Requests made through ENet with this activity, such as the clickHonor lookup, are
        // cancelled before the views are torn down.
        ENet.cancelRequest(getActivity());
        super.onDestroyView();
    }
}
