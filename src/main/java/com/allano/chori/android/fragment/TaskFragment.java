/*
 * Builds a task screen from a JSON layout string cached under the "tasks" preference key: a top
 * image carousel plus a grid of image entries, each opening a screen chosen by its link. The flow
 * is onActivityCreated to initView, which renders through initData and renderContent only when the
 * network is connected. EventBus refresh events also call renderContent. A sticky banner-group
 * event fills urls and bannerName, which then replace the carousel images and supply page titles.
 * renderContent rebuilds every grid row from scratch, using viewMap and rowItemCount as per-render
 * state that renderItemView reads to place each item and its badge.
 */
package com.allano.chori.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.allano.chori.android.BaseFragment;
import com.allano.chori.android.Constants;
import com.allano.chori.android.IArtApplication;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.activity.h5.ExamH5Activity;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.event.TaskFragmentRefreshEvent;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.model.Task;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.JsonHelper;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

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

public class TaskFragment extends BaseFragment {
    /**
     * 左右边距
     */
    private final int MARGIN_LEFT_OR_RIGHT = 20;
    /**
     * view左边距
     */
    private final int MARGIN_LEFT_VIEW = 16;
    /**
     * view上边距
     */
    private final int MARGIN_TOP_VIEW = 16;
    private View mainView;
    TextView tv_refresh_net;
    RelativeLayout rl_no_net;
    private RelativeLayout task_top_rl;
    private LinearLayout task_center_ll;
    private BGABanner task_banner;
    private TextView bannerTitle;
    /**
     * Banner image addresses from the latest BannerGroupModel; when non-empty they take priority
     * over the section images and disable the click handler in renderTopView.
     */
    private ArrayList<String> urls;
    /**
     * Titles matched to urls by index, read in onPageSelected to label the current page.
     */
    private ArrayList<String> bannerName;
    long lastClickTime = 0;


    private CustomDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_task, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before registering, because registering delivers any sticky
        // BannerGroupModel at once, and refreshBannerGroup calls renderContent, which writes to
        // task_center_ll.
        initView(mainView);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // repeat onActivityCreated calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Re-checks connectivity from outside the fragment and re-renders when online; the null check
     * skips the call before initView has bound the views.
     */
    public void windowChange() {
        if (rl_no_net == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            rl_no_net.setVisibility(View.VISIBLE);
        } else {
            initData();
            rl_no_net.setVisibility(View.GONE);
        }
    }
    private void initView(View mainView) {
        //网络链接不可用
        rl_no_net = mainView.findViewById(R.id.rl_no_net);
        tv_refresh_net = mainView.findViewById(R.id.tv_refresh_net);
        tv_refresh_net.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils.isConnected()) {
                            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
                        }
                        // Retrying re-runs the whole bind, which re-attaches this listener and
                        // renders only if the network is now up; offline, the toast appears and
                        // the no-network overlay stays visible.
                        TaskFragment.this.initView(mainView);
                    }
                });
        task_top_rl = mainView.findViewById(R.id.task_top_rl);
        task_center_ll = mainView.findViewById(R.id.task_center_ll);
        task_banner = mainView.findViewById(R.id.task_banner);
        bannerTitle = mainView.findViewById(R.id.fragment_banner_title);
        if (!NetworkUtils.isConnected()) {
            rl_no_net.setVisibility(View.VISIBLE);
        } else {
            rl_no_net.setVisibility(View.GONE);
            initData();
        }
    }

    private void initData() {
        renderContent();
    }

    /**
     * Delivered on the main thread because renderContent rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(TaskFragmentRefreshEvent event) {
        renderContent();
    }

    /**
     * Sticky, so a banner group posted before this fragment registered still arrives during
     * register(). An empty or null list keeps the previous urls and bannerName and skips the
     * re-render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshBannerGroup(BannerGroupModel bannerRoot) {
        if (bannerRoot == null) {
            return;
        }
        List<BannerGroupModel.StuFirstBean> bannerList = bannerRoot.getStuSecond();
        if (bannerList != null && bannerList.size() > 0) {
            urls = new ArrayList<>();
            bannerName = new ArrayList<>();
            for (BannerGroupModel.StuFirstBean bean : bannerList) {
                urls.add(bean.getImageUrl());
                bannerName.add(bean.getImageTitle());
            }
            renderContent();
        }
    }

    /**
     * Row number to its row container for the current render; cleared at the start of each
     * renderContent.
     */
    Map<Integer, RelativeLayout> viewMap = new HashMap<>();
    /**
     * Row number to how many items have been placed in it so far, which gives the next item's
     * column slot.
     */
    private Map<Integer, Integer> rowItemCount = new HashMap<>();

    private void renderContent() {
        // With no cached layout the method returns before clearing, so whatever was drawn earlier
        // stays on screen.
        String tasks = SPUtils.getInstance().getString("tasks");
        if (StringUtils.isEmpty(tasks)) {
            return;
        }
        viewMap.clear();
        rowItemCount.clear();
        task_center_ll.removeAllViews();
        try {
            JSONObject taskJson = new JSONObject(tasks);
            // A missing "column" reads as 0, and the row division below then throws
            // ArithmeticException, which the outer catch swallows.
            int column = taskJson.optInt("column");
            JSONArray taskJsonArray = taskJson.getJSONArray("sections");
            if (taskJsonArray == null) {
                return;
            }
            for (int i = 0; i < taskJsonArray.length(); i++) {
                JSONObject itemJson = taskJsonArray.getJSONObject(i);
                if (1 == itemJson.getInt("type")) {
                    //渲染头部轮播条
                    renderTopView(itemJson);
                } else {
                    //渲染中间图片内容区
                    int rowIndex = ((i - 1) / column) + 1;
                    RelativeLayout rowRl = viewMap.get(rowIndex);
                    // Each row container is inflated once and appended to task_center_ll when its
                    // first item appears, so rows appear in section order. Tablets get wide side
                    // padding, and phones get top padding only.
                    if (!viewMap.containsKey(rowIndex) || rowRl == null) {
                        rowRl =
                                (RelativeLayout)
                                        LayoutInflater.from(getContext()).inflate(R.layout.task_row, null);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(-1, -2);
                        if (ViewUtils.isPad()) {
                            rowRl.setPadding(SizeUtils.dp2px(70), SizeUtils.dp2px(18), SizeUtils.dp2px(70), 0);
                        } else {
                            rowRl.setPadding(0, SizeUtils.dp2px(25), 0, 0);
                        }
                        rowRl.setLayoutParams(rowLp);
                        viewMap.put(rowIndex, rowRl);
                        task_center_ll.addView(rowRl);
                    }
                    //添加子view
                    renderItemView(column, rowIndex, itemJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one section image to its row at its column slot, optionally adds a badge, and wires the
     * click action from the first block's link. JSON errors propagate to renderContent's catch and
     * end the whole render.
     */
    private void renderItemView(int column, int rowIndex, JSONObject itemJson) throws JSONException {
        RelativeLayout topRowRl = viewMap.get(rowIndex);
        JSONArray ratioJsonArray = itemJson.getJSONArray("ratio");
        // Example on a 1080 px wide screen at 3 px per dp with column 2: (1080 - 150) / 2 - 60 * 1
        // = 465 - 60 = 405 px.
        int viewWidth =
                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50)) / column
                        - SizeUtils.dp2px(MARGIN_LEFT_OR_RIGHT) * (column - 1);
        // Height keeps the section's ratio [w, h] by multiplying before dividing. With ratio [2,
        // 1] and width 405, 1 * 405 / 2 = 202 px. A zero first ratio value throws
        // ArithmeticException.
        int viewHeight = ratioJsonArray.optInt(1) * viewWidth / ratioJsonArray.optInt(0);

        RelativeLayout.LayoutParams ivContentLp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        Integer placed = rowItemCount.get(rowIndex);
        // The slot counter advances even when the image is hidden below, so hidden entries still
        // leave their gap in the row.
        int columnIndex = placed == null ? 0 : placed;
        rowItemCount.put(rowIndex, columnIndex + 1);
        // Second item in a row on the screen above: 1 * (405 + 60) = 465 px from the row's left
        // edge.
        ivContentLp.leftMargin = columnIndex * (viewWidth + SizeUtils.dp2px(MARGIN_LEFT_OR_RIGHT));
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(ivContentLp);
        // Loads through the application context, so the request is tied to the application rather
        // than to this fragment's lifecycle.
        Glide.with(IArtApplication.getContext())
                .load(CDNUtils.getCdnUrl(itemJson.optString("image")))
                .apply(options)
                .into(imageView);

        JSONArray blockItemJsonArray = itemJson.optJSONArray("blocks");
        // Only the first block's link decides visibility, badge and click target for the whole
        // section.
        String link = blockItemJsonArray.optJSONObject(0).optString("link");
        if (Constants.isShowCustom) {
            //定制平台显示全部内容
            topRowRl.addView(imageView);
        } else {
            // Outside the custom platform these three links are not added to the row, though their
            // slot and any badge are still processed.
            if (link.equals("jxyst") || link.equals("xxysq") || link.equals("wjdc")) {
                //屏蔽这些入口
            } else {
                topRowRl.addView(imageView);
            }
        }

        // A link such as "name_42" carries a task id after the underscore. "42" is looked up under
        // "SP_TASK_LIST42", and a dot appears only if that list has an unmarked task.
        if (link.split("_").length > 1) {
            //有任务数下发,右上角显示小红点
            renderBadge(topRowRl, 0, link.split("_")[1]);
        }
        if (StringUtils.equals("jncp", link)) {
            //技能认证右上角显示小红点
            renderBadge(topRowRl, 1, "");
        }
        // Every item in the row overwrites this tag, so the row ends up tagged with its last
        // item's link.
        topRowRl.setTag(link);
        // Links matching none of the branches do nothing on click.
        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (StringUtils.equals("ysst", link)) {
                            intent = new Intent(getContext(), NewH5Activity.class);
                            intent.putExtra("from", Constants.IN_SCHOOL_CLUB_TAG);
                            getExercise(intent);
                        } else if (StringUtils.equals("wyhd", link)) {
                            intent = new Intent(getContext(), NewH5Activity.class);
                            intent.putExtra("from", Constants.IN_SCHOOL_ACTIVE_TAG);
                            getExercise(intent);
                        } else if (StringUtils.equals("jncp", link)) {
                            intent = new Intent(getContext(), NewH5Activity.class);
                            intent.putExtra("from", Constants.IN_SCHOOL_SKILL_TAG);
                            getExercise(intent);
                        } else if (StringUtils.equals("jxyst", link)) {
                            // 进入社团
                            if (!TextUtils.isEmpty(Constants.topId)) {
                                intent = new Intent(getActivity(), AssociationActivity.class);
                                intent.putExtra("tId", Constants.topId);
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort("暂无法进入该社团！");
                            }
                        } else if (StringUtils.equals(Constants.ART_CIRCLE_TAG, link)) {
                            intent = new Intent(getContext(), ExamH5Activity.class);
                            intent.putExtra("from", Constants.ART_CIRCLE_TAG);
                            getExercise(intent);
                        } else if (StringUtils.equals(Constants.QUESTIONNAIRE_TAG, link)) {
                            intent = new Intent(getContext(), ExamH5Activity.class);
                            intent.putExtra("from", Constants.QUESTIONNAIRE_TAG);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void getExercise(Intent intent) {
        startActivity(intent);
    }

    /**
     * Configures the top carousel from a type-1 section. A JSON error here is caught locally, so
     * the grid still renders.
     */
    private void renderTopView(JSONObject itemJson) {
        try {
            JSONArray blockJsonArray = itemJson.getJSONArray("blocks");
            JSONArray ratio = itemJson.optJSONArray("ratio");
            // These reads discard their values. They throw when the ratio lacks two integers,
            // which skips the rest of the banner setup.
            ratio.getInt(0);
            ratio.getInt(1);
            List<String> urlList = new ArrayList<>();
            for (int i = 0; i < blockJsonArray.length(); i++) {
                try {
                    JSONObject jo = blockJsonArray.getJSONObject(i);
                    // Blocks without an image are left out of urlList.
                    if (jo != null && !jo.isNull("image")) {
                        urlList.add(jo.getString("image"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Height is fixed at 44% of screen width, for example 1080 * 0.44 = 475 px, regardless
            // of the section's ratio.
            double height = ScreenUtils.getScreenWidth() * 0.44;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, (int) height);
            task_banner.setLayoutParams(lp);
            task_banner.setAutoPlayAble(true);
            if (urls != null && urls.size() > 0) {
                task_banner.setData(urls, new ArrayList<String>());
            } else {
                task_banner.setData(
                        urlList,
                        Arrays.asList("", "", ""));
            }
            // 设置图片加载适配器
            task_banner.setAdapter(
                    new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(
                                BGABanner banner, ImageView item, String model, int position) {
                            // FIT_XY stretches each image to fill the banner, ignoring its aspect
                            // ratio.
                            item.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(getActivity())
                                    .load(CDNUtils.getCdnUrl(model))
                                    .apply(GlideOpitionUtils.getWrongRectOptions(getActivity()).dontAnimate())
                                    .into(item);
                        }
                    });
            task_banner.setDelegate(
                    new BGABanner.Delegate() {
                        @Override
                        public void onBannerItemClick(
                                BGABanner banner, View itemView, Object model, int position) {
                            try {
                                // Clicks do nothing while banner-group images are shown, since
                                // positions then index urls rather than the section blocks.
                                if (urls != null && urls.size() > 0) {
                                    return;
                                }
                                // Positions map straight to blocks here, which lines up only if
                                // every block had an image and entered urlList.
                                JSONObject jo = blockJsonArray.getJSONObject(position);
                                if (jo != null) {
                                    jo.isNull("link");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            task_banner.setOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(
                                int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // A missing title for the page index is caught and leaves the previous
                            // title in place. An empty title hides the label.
                            if (bannerName != null && bannerName.size() > 0) {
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
     * index 1 selects the skill-exam dot, which is gated only by the "SP_SHOW_SKILL_EXAM"
     * preference. Any other index requires a row, a non-empty task id and an unmarked task.
     */
    private void renderBadge(RelativeLayout rl, int index, String taskId) {
        if (index == 1) {
            //技能认证是否显示小红点
            boolean isShowRedPoint = SPUtils.getInstance().getBoolean("SP_SHOW_SKILL_EXAM");
            if (!isShowRedPoint) {
                return;
            }
        } else {
            if (rl == null
                    || StringUtils.isEmpty(taskId)
                    || !showBadge(taskId)) { // 有未标记的任务时才显示红点
                return;
            }
        }
        // Each call adds a new 12 dp dot at the row's top-right corner, not the item's. Rows are
        // rebuilt on every render, so dots do not pile up across refreshes.
        ImageView img = new ImageView(getActivity());
        RelativeLayout.LayoutParams imgLp =
                new RelativeLayout.LayoutParams(SizeUtils.dp2px(12), SizeUtils.dp2px(12));
        if (ViewUtils.isPad()) {
            imgLp.setMargins(0, SizeUtils.dp2px(50), SizeUtils.dp2px(20), 0);
        } else {
            imgLp.setMargins(0, SizeUtils.dp2px(20), SizeUtils.dp2px(20), 0);
        }
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(imgLp);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity())
                .load(R.drawable.new_task)
                .apply(GlideOpitionUtils.getCenterOptions())
                .into(img);
        rl.addView(img);
    }

    /*
     * 是否显示小红点
     * */
    private boolean showBadge(String taskId) {
        // Returns true when at least one stored task for this id is not marked. A missing list, an
        // empty list or a parse failure all give false.
        boolean showBadge = false;
        try {
            // 获取本地该任务是否标记已阅
            java.lang.reflect.Type type = new TypeToken<ArrayList<Task>>() {
            }.getType();
            String taskStrs = SPUtils.getInstance().getString("SP_TASK_LIST" + taskId);
            List<Task> taskList = JsonHelper.parserJson2List(taskStrs, type);
            if (taskList != null && taskList.size() > 0) {
                for (Task t : taskList) {
                    if (!t.isMarked()) {
                        showBadge = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showBadge;
    }

    /**
     * Writes a column size into wh using raw pixel margins: 40 px of edges and 16 px between
     * columns. For 1080 px and column 2, (1080 - 40 - 16) / 2 = 512 goes into wh[1]. wh[0] is 512
     * times the integer quotient ratio[1] / ratio[0]. On an exception, wh keeps whatever values it
     * already had.
     */
    private void getImageSize(JSONArray imgRatio, int column, int[] wh) {
        try {
            int w = ScreenUtils.getScreenWidth() - 40 - (column - 1) * 16;
            w = w / column;
            wh[0] = (int) ((double) w * (imgRatio.getInt(1) / imgRatio.getInt(0)));
            wh[1] = w;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps keys start + i + idInterval * j, for every row i and column j, to one random six-digit
     * id (100000 to 999999). With start 10, interval 100, and 2 rows by 2 columns, keys 10, 110,
     * 11 and 111 all share that id.
     */
    private void updateViewId(
            Map<Integer, Integer> viewIdMap, int start, int maxRow, int maxColumn, int idInterval) {
        if (viewIdMap == null) {
            return;
        }
        int commonId = (int) (Math.random() * 900000 + 100000);
        for (int i = 0; i < maxRow; i++) {
            int rowFirstId = start + i;
            viewIdMap.put(rowFirstId, commonId);
            for (int j = 0; j < maxColumn; j++) {
                viewIdMap.put(rowFirstId + idInterval * j, commonId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters to stop event delivery once the fragment is destroyed; registration happened
        // in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
