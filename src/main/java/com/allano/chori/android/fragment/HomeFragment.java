/*
 * Builds the home screen from a JSON layout cached under the "exams" preference: a section of type
 * 1 configures the top image banner, and every other section becomes a block of image tiles with a
 * heading strip and a score bar, using a tablet layout when ViewUtils.isPad() is true.
 * renderContent is the single rebuild path; it runs from initView and windowChange when the
 * network is connected, and on each EventBus event this class subscribes to (refresh request,
 * sticky banner model, subject score update), clearing home_center_ll first each time. Tile clicks
 * split their "link" string on "_" and dispatch on the first part to other activities, while the
 * shared lastClickTime debounces banner and tile taps together. onResume polls the server for new
 * notifications to swap the bell icon, and onDestroyView undoes what onActivityCreated set up by
 * cancelling requests, unbinding ButterKnife and unregistering from EventBus.
 */
package com.allano.chori.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.allano.chori.android.BaseFragment;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExerciseActivity;
import com.allano.chori.android.activity.h5.ExamH5Activity;
import com.allano.chori.android.activity.mark.UnitMarkActivity;
import com.allano.chori.android.activity.notice.NoticeListActivity;
import com.allano.chori.android.activity.security.BangDingActivity;
import com.allano.chori.android.activity.task.TaskListActivity;
import com.allano.chori.android.event.HomeFragmentRefreshEvent;
import com.allano.chori.android.event.SubjectProgressEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.IntDialog;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ScreenUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.score.ScoreBar;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Request code checked in onRequestPermissionsResult; a result carrying it reopens the
     * exercise for the stored homeworkSubject.
     */
    private static final int EXERCISEPERMISSION = 101;
    /**
     * Values in dp; MARGIN_LEFT_OR_RIGHT plus 10 dp is the inset subtracted on each side in the
     * phone tile width formula of renderDynamicView.
     */
    private final int MARGIN_LEFT_OR_RIGHT = 20, MARGIN_LEFT_VIEW = 16, MARGIN_TOP_VIEW = 16;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    private RelativeLayout home_top_rl;
    private LinearLayout home_center_ll;
    /**
     * Holds the last parsed exercise payload; toExercise and the toDefaultExercise response
     * overwrite it before copying its fields into the launch intent.
     */
    JSONObject exerciseJsonObject = null;
    /**
     * Subject of the last tapped "zzyl" tile, set after getExercise runs; starts as "mu".
     */
    private String exerciseSubject = "mu";
    private View mainView;
    private LinearLayout llEveryDayKn;
    private TextView tvEveryDayKn;
    /**
     * Time in ms of the last tap on a banner item or tile. Rejected taps also update it, so
     * tapping every 900 ms keeps every tap after the first blocked, because each one lands within
     * 1000 ms of the one before.
     */
    long lastClickTime = 0;
    /**
     * Subject passed to getExercise; toExercise builds the preference keys it removes from it, and
     * the permission callback reuses it.
     */
    private String homeworkSubject = "";
    /**
     * Latest subject scores from SubjectProgressEvent, drawn on each section's score bar with a
     * floor of 8.
     */
    private double muScore = 0.0, arScore = 0.0;
    /**
     * Maps a subject (the second part of a tile link) to its block's "eId"; a later block with the
     * same subject overwrites an earlier one. Entries are only ever added, so they survive
     * rebuilds. toDefaultExercise reads it to build the exam URL.
     */
    private Map<String, String> examMap = new HashMap<>();
    Unbinder unbinder;
    CustomDialog dialog;
    @BindView(R.id.rl_no_net)
    RelativeLayout rl_no_net;
    @BindView(R.id.tv_refresh_net)
    TextView tv_refresh_net;
    @BindView(R.id.helloStuTV)
    TextView helloStuTV;
    private TextView schoolName;
    private BGABanner home_banner;
    /**
     * Filled in step with urls from the sticky BannerGroupModel, so index i of both lists
     * describes the same banner item; onPageScrolled reads it to title the banner.
     */
    private ArrayList<String> bannerName;
    /**
     * When non-empty, the banner shows these images instead of the section's block images, and
     * banner clicks are ignored.
     */
    private ArrayList<String> urls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in mainView because view lookups and ButterKnife binding happen later, in
        // onActivityCreated.
        mainView = inflater.inflate(R.layout.fragment_home, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it assigns home_center_ll and home_banner, which renderContent
        // needs, and it may already render. ButterKnife then binds the annotated fields to views
        // of the same root.
        initView(mainView);
        initExams();
        unbinder = ButterKnife.bind(this, mainView);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing. Registering also delivers any sticky BannerGroupModel at
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The greeting is the prefix "你好，" plus the stored user's "name". A missing user or name
        // is caught and printed, and the layout's own text stays.
        JSONObject jsonObject = HttpUtils.getUser();
        try {
            String name = jsonObject.getString("name");
            helloStuTV.setText("你好，" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for connectivity changes: when offline it shows the overlay without rendering; when
     * online it rebuilds the content and then hides the overlay. Before the views exist, rl_no_net
     * is null and the call does nothing.
     */
    public void windowChange() {
        if (rl_no_net != null) {
            if (!NetworkUtils.isConnected()) {
                rl_no_net.setVisibility(View.VISIBLE);
            } else {
                initData();
                rl_no_net.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bell icon is refreshed each time the fragment comes back to
        // the foreground.
        isHasNotice();
    }


    private void isHasNotice() {
        // Only a response with code 200 changes the icon: data 0 sets the plain bell, and any
        // other value sets the bell with a dot. The ivNotice check covers a response that arrives
        // after ButterKnife has unbound and cleared the field.
        ENet.get(Constants.URL("/v2/users/hasNewNotification"), getActivity(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (200 == jsonObject.optInt("code") && ivNotice != null) {
                        if (jsonObject.optInt("data") == 0) {
                            ivNotice.setImageResource(R.drawable.notice);
                        } else {
                            ivNotice.setImageResource(R.drawable.notice_has_point);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the binding popup at most once: "showWechatBinded" is set to false before the window
     * opens, so later calls skip it however the popup was closed. It also requires an empty
     * "nickname" in the stored "user_info". Stored text that is not valid JSON throws, is caught,
     * and shows nothing.
     */
    private void checkWechatIsBinded() {
        try {
            JSONObject jsonObject = new JSONObject(SPUtils.getInstance().getString("user_info"));
            String nickname = jsonObject.optString("nickname");
            if (SPUtils.getInstance().getBoolean("showWechatBinded", true) && (nickname == null || nickname.isEmpty())) {
                SPUtils.getInstance().put("showWechatBinded", false);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_show_wechat, null);
                final PopupWindow window = new PopupWindow(view, SizeUtils.dp2px(300), SizeUtils.dp2px(170));
                window.setTouchable(true);
                window.setOutsideTouchable(true);
                // home_center_ll only supplies the window to attach to; the popup is centred on
                // screen. The activity is dimmed to 70% alpha here, and the dismiss listener
                // restores full alpha.
                window.showAtLocation(home_center_ll, Gravity.CENTER, 0, 0);
                setBackgroundAlpha(0.7f);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        // Choosing yes only sends a local broadcast with this action; whatever
                        // receives it decides what to open.
                        Intent intent = new Intent("go_mine_from_wechat_bind");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-time popup pattern as checkWechatIsBinded, keyed on "showPhone". It fires when the
     * stored "user_phone" is empty or equals the two-character text of a pair of quotes. Choosing
     * yes opens BangDingActivity.
     */
    private void checkPhone() {
        String user_phone = SPUtils.getInstance().getString("user_phone");
        boolean showPhone = SPUtils.getInstance().getBoolean("showPhone", true);
        if ((StringUtils.isEmpty(SPUtils.getInstance().getString("user_phone")) || StringUtils.equals("\"\"", user_phone)) && SPUtils.getInstance().getBoolean("showPhone", true)) {
            SPUtils.getInstance().put("showPhone", false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_show_phone, null);
            final PopupWindow window = new PopupWindow(view, SizeUtils.dp2px(300), SizeUtils.dp2px(170));
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            window.showAtLocation(home_center_ll, Gravity.CENTER, 0, 0);
            setBackgroundAlpha(0.7f);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    startActivity(new Intent(getActivity(), BangDingActivity.class));
                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the entire host activity window, not just the popup. It
        // dereferences getActivity(), so the fragment must be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Resolves views by id and decides the first render: offline shows only the overlay and skips
     * renderContent, and online hides the overlay and renders.
     */
    private void initView(final View view) {

        /**
         * 断网展示布局
         */
        rl_no_net = view.findViewById(R.id.rl_no_net);
        tv_refresh_net = view.findViewById(R.id.tv_refresh_net);
        // The retry button re-runs initView on the same root. That re-attaches this listener and
        // renders if the network is back. If it is still offline, the toast appears and the
        // overlay stays.
        tv_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {
                    MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
                }
                initView(view);
            }
        });
        home_top_rl = view.findViewById(R.id.home_top_rl);
        home_center_ll = view.findViewById(R.id.home_center_ll);
        home_banner = view.findViewById(R.id.home_banner);
        llEveryDayKn = view.findViewById(R.id.ll_every_day_kn);
        tvEveryDayKn = view.findViewById(R.id.tv_every_kn);
        schoolName = view.findViewById(R.id.fragment_home_title);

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
     * The subject "checkphone" opens the binding popup instead of rebuilding; every other subject
     * rebuilds the content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(HomeFragmentRefreshEvent event) {
        if (StringUtils.equals(event.subject, "checkphone")) {
            checkWechatIsBinded();
        } else {
            renderContent();
        }
    }


    /**
     * Sticky subscription: a model posted before this fragment registered is delivered during
     * registration. URLs and titles are copied in list order. A null model or an empty list
     * returns early and leaves the earlier lists and content as they were.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshBannerGroup(BannerGroupModel mBannerGroupModel) {
        if (mBannerGroupModel == null) {
            return;
        }
        List<BannerGroupModel.StuFirstBean> mStuFirst = mBannerGroupModel.getStuFirst();
        if (mStuFirst != null && mStuFirst.size() > 0) {
            urls = new ArrayList<>();
            bannerName = new ArrayList<>();
            Iterator<BannerGroupModel.StuFirstBean> iterator = mStuFirst.iterator();
            while (iterator.hasNext()) {
                BannerGroupModel.StuFirstBean next = iterator.next();
                urls.add(next.getImageUrl());
                bannerName.add(next.getImageTitle());
            }
            renderContent();
        }
    }

    /**
     * Rebuilds from scratch: the centre area is cleared before the cached layout is read, so an
     * empty "exams" value leaves it empty. One exception ends the whole loop, so sections before a
     * malformed one stay drawn and those after it are not drawn.
     */
    private void renderContent() {
        home_center_ll.removeAllViews();
        String exams = SPUtils.getInstance().getString("exams");
        if (StringUtils.isEmpty(exams)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(exams);
            JSONArray sections = jsonObject.getJSONArray("sections");
            if (null == sections) {
                return;
            }
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // Type 1 only reconfigures the banner and adds nothing to home_center_ll; every
                // other type appends one block, in array order.
                if (1 == section.getInt("type")) {
                    renderTopView(section);
                } else {
                    if (ViewUtils.isPad()) {
                        renderDynamicViewPad(section);
                    } else {
                        renderDynamicView(section);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一屏位置显示
     */
    private void renderTopView(JSONObject section) {
        try {
            final JSONArray blocks = section.getJSONArray("blocks");
            JSONArray ratio = section.optJSONArray("ratio");
            int w = ratio.getInt(0);
            int h = ratio.getInt(1);

            // Local list shadowing the field. Blocks with a null image, or that fail to parse, are
            // skipped, so an index in this list can differ from the block index.
            final List<String> urls = new ArrayList<>();
            for (int i = 0; i < blocks.length(); i++) {
                try {
                    JSONObject block = blocks.getJSONObject(i);
                    if (block != null && !block.isNull("image")) {
                        urls.add(block.getString("image"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The banner height is 44% of the screen width, truncated; a 1080 px wide screen gives
            // 475 px.
            int height = (int) (ScreenUtils.getScreenWidth() * 0.44);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            home_banner.setLayoutParams(params);
            home_banner.setAutoPlayAble(true);
            // Server banner images from BannerGroupModel take priority; otherwise the block images
            // are shown with three empty tip texts.
            if (this.urls == null || this.urls.size() == 0) {
                home_banner.setData(urls, Arrays.asList("", "", ""));
            } else {
                home_banner.setData(this.urls, new ArrayList<String>());
            }

            //初始化Adapter
            home_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {

                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String item, int position) {
                    // Filling the item at position 1 refreshes the daily text, which always reads
                    // block 0.
                    if (position == 1) {
                        setTvEveryDayKn(blocks);
                    }
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getActivity()).load(CDNUtils.getCdnUrl(item)).apply(GlideOpitionUtils.getWrongRectOptions(getActivity()).centerCrop().dontAnimate()).into(itemView);
                }
            });
            home_banner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                    // Same 1000 ms debounce as the tiles, sharing lastClickTime with them.
                    long nowTime = System.currentTimeMillis();
                    if ((nowTime - lastClickTime) <= 1000) {
                        lastClickTime = nowTime;
                        return;
                    }
                    lastClickTime = nowTime;
                    boolean networkAvailable = com.allano.chori.android.utils.NetworkUtils.isNetworkAvailable(getContext());
                    if (networkAvailable) {
                        try {
                            // With a server banner list the tap ends here. Otherwise every
                            // position except 0 gets the "wait for open" toast, and position 0
                            // gets it only when its block has no link. A position past the end of
                            // blocks throws, and the exception is caught.
                            if (HomeFragment.this.urls != null && HomeFragment.this.urls.size() > 0) {
                                return;
                            }
                            JSONObject model1 = blocks.getJSONObject(position);
                            if (model1 == null || model1.isNull("link") || 0 != position) {
                                MyToastUtil.showToast(getActivity().getString(R.string.wait_for_open));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToastUtil.showToast(getActivity().getString(R.string.no_net));
                    }
                }
            });
            home_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Called repeatedly while dragging. It shows the title at the current
                    // position, hides it when that title is empty, and catches a position beyond
                    // the list.
                    if (bannerName == null || bannerName.size() <= 0) {
                        return;
                    }
                    try {
                        if (!StringUtils.isEmpty(bannerName.get(position))) {
                            schoolName.setVisibility(View.VISIBLE);
                            schoolName.setText(bannerName.get(position));
                        } else {
                            schoolName.setVisibility(View.GONE);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting page 0 refreshes the daily text. An empty Constants.CDN_URL opens
                    // a dialog that cannot be dismissed by tapping outside; its only button
                    // finishes all activities and kills the process. The second button is hidden
                    // after show().
                    if (position == 0) {
                        setTvEveryDayKn(blocks);
                    }
                    if (TextUtils.isEmpty(Constants.CDN_URL)) {
                        final IntDialog intDialog = IntDialog.getInstance();
                        intDialog.setMessage("图片加载失败，请重新启动！");
                        intDialog.setYesOnclickListener(ActivityUtils.getTopActivity().getString(R.string.confirm), new IntDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                intDialog.dismiss();
                                ActivityUtils.finishAllActivities();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                        intDialog.setCanceledOnTouchOutside(false);
                        intDialog.show();
                        intDialog.getNo().setVisibility(View.GONE);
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
     * Phone layout of one section. Width example: if dip2px gives 90 px for 30 dp and 3 px for 3
     * dp on a 1080 px screen with column 4, imageWidth = 1080 − 180 − 9 = 891. With ratio [1,1],
     * imageHeight = 891 / 4 · 1 / 1 = 222, using left-to-right integer division.
     */
    private void renderDynamicView(JSONObject section) {
        if (null == section) {
            return;
        }
        try {
            JSONArray ratio = section.getJSONArray("ratio");
            int row = 0;
            if (section.has("row")) {
                row = section.getInt("row");
            }
            JSONArray blocks = section.getJSONArray("blocks");
            int column = section.getInt("column");
            //ScreenUtils.getScreenWidth()-->width of cell 3 : distance between icons
            int imageWidth = ScreenUtils.getScreenWidth() - DensityUtil.dip2px(getActivity(), MARGIN_LEFT_OR_RIGHT + 10) * 2 - DensityUtil.dip2px(getActivity(), 3) * (column - 1);

            int imageHeight = imageWidth / column * ratio.getInt(1) / ratio.getInt(0);
            String name = section.getString("name");
            final RelativeLayout viewGroup = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_main_page, null);
            LinearLayout top_ll = viewGroup.findViewById(R.id.item_main_page_top_ll);
            final RelativeLayout score_rl = viewGroup.findViewById(R.id.item_main_page_socre_rl);
            ScoreBar score_bar = viewGroup.findViewById(R.id.item_main_page_socre_bar);
            TextView weekTV = viewGroup.findViewById(R.id.item_main_page_tv);
            weekTV.getPaint().setFakeBoldText(true);

            RelativeLayout view = viewGroup.findViewById(R.id.item_main_page_rl);

            // Rows are counted as four blocks each, rounded up: 6 blocks give 2 rows, so 2 · 222 =
            // 444 px plus 10 dp. This becomes the heading strip's top margin, which places the
            // strip below the tiles.
            int parentHeight = blocks.length() % 4 == 0 ? blocks.length() / 4 * imageHeight : (blocks.length() / 4 + 1) * imageHeight;
            parentHeight += DensityUtil.dip2px(getActivity(), 10);
            if (StringUtils.isEmpty(name)) {
                top_ll.setVisibility(View.GONE);
            } else {
                top_ll.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams llLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                llLP.setMargins(0, parentHeight, 0, 0);
                top_ll.setLayoutParams(llLP);

                weekTV.setText(name);
            }

            score_rl.setVisibility(View.VISIBLE);

            // Grid cell index mapped to view id. Each tile takes the id stored for its origin, and
            // every tile after origin 0 is laid out RIGHT_OF whatever view owns cell origin − 1.
            Map<Integer, Integer> blocksMap = new HashMap<>();
            String subject_temp = "";
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                int temp_origin = block.getInt("origin");
                int temp_x = block.getInt("x");
                int temp_y = block.getInt("y");
                // Must run before the lookup below. A block with x of 0 adds no key, so unboxing
                // the missing entry throws and the catch drops the whole section.
                updateViewId(blocksMap, temp_origin, temp_x, temp_y, column);
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int origin = block.getInt("origin");
                int x = block.getInt("x");
                int y = block.getInt("y");
                int viewId = blocksMap.get(origin);
                image.setId(viewId);

                // Each tile is one column wide. A tile at origin 0 aligns to the parent's left;
                // any other tile sits 3 dp right of its neighbour.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / column, imageHeight);
                if (origin == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.setMargins(DensityUtil.dip2px(getActivity(), 3), 0, 0, 0);
                    int originId = blocksMap.get(origin - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, originId);
                }
                image.setLayoutParams(params);

                String url = CDNUtils.getCdnUrl(block.getString("image"));
                Glide.with(getActivity())
                        .load(url)
                        .into(image);

                // Links have the form type_subject. A link without "_" throws on index 1 and drops
                // the section. subject_temp ends up as the last block's subject, which decides the
                // score bar styling below.
                final String[] link = block.getString("link").split("_");
                String subject = link[1];
                subject_temp = subject;
                if (!block.isNull("eId")) {
                    examMap.put(subject, block.optString("eId"));
                }
                imageViewClick(image, link);

                view.addView(image);
            }

            // "mu" selects the mu drawables and muScore, and any other subject selects the ar
            // ones. The progress value is at least 8 and truncated: 3.5 shows as 8, and 42.9 shows
            // as 42.
            if (StringUtils.equals(subject_temp, "mu")) {
                score_bar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.home_mu_score));
                int temp = muScore > 8 ? (int) muScore : 8;
                score_bar.setProgress(temp);
                score_bar.setProgressDrawable(getResources().getDrawable(R.drawable.home_score_progress_mu));
                top_ll.setBackgroundResource(R.drawable.music_bg);

            } else {
                score_bar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.home_ar_score));
                int temp = arScore > 8 ? (int) arScore : 8;
                score_bar.setProgress(temp);
                score_bar.setProgressDrawable(getResources().getDrawable(R.drawable.home_score_progress_ar));
                top_ll.setBackgroundResource(R.drawable.art_bg);
            }

            // Called after the tiles are added, because it anchors to child 0, the first tile. An
            // exception here skips the addView below, so the section is lost.
            renderExamTV(view, subject_temp);

            home_center_ll.addView(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tablet layout. Example, assuming 40 dp = 80 px on a 2048 px screen with column 3 and ratio
     * [1,1]: imageWidth = (2048 − 160 − 160) · 2 / 3 = 1152, and imageHeight = 1152 / 3 = 384.
     */
    private void renderDynamicViewPad(JSONObject section) {
        if (null == section) {
            return;
        }
        try {
            JSONArray ratio = section.getJSONArray("ratio");
            int row = 0;
            if (section.has("row")) {
                row = section.getInt("row");
            }
            JSONArray blocks = section.getJSONArray("blocks");
            int column = section.getInt("column");
            //ScreenUtils.getScreenWidth()-->width of cell 3 : distance between icons
            int imageWidth = ScreenUtils.getScreenWidth() - DensityUtil.dip2px(getActivity(), 40) * 2 - DensityUtil.dip2px(getActivity(), 40) * (column - 1);
            imageWidth = imageWidth * 2 / 3;
            int imageHeight = imageWidth / column * ratio.getInt(1) / ratio.getInt(0);
            String name = section.getString("name");
            RelativeLayout viewGroup = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_main_page, null);
            LinearLayout top_ll = viewGroup.findViewById(R.id.item_main_page_top_ll);
            RelativeLayout score_rl = viewGroup.findViewById(R.id.item_main_page_socre_rl);
            ScoreBar score_bar = viewGroup.findViewById(R.id.item_main_page_socre_bar);
            TextView weekTV = viewGroup.findViewById(R.id.item_main_page_tv);
            weekTV.setTextSize(20);
            RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_lp.setMargins(DensityUtil.dip2px(getActivity(), 32), DensityUtil.dip2px(getActivity(), 30), 0, 0);
            weekTV.setLayoutParams(rl_lp);

            RelativeLayout view = viewGroup.findViewById(R.id.item_main_page_rl);

            RelativeLayout.LayoutParams view_rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Moves the tile area 90 dp down to make room for the heading text, with a 20 dp right
            // margin.
            view_rl_lp.setMargins(ScreenUtil.dip2px(getActivity(), 0), ScreenUtil.dip2px(getActivity(), 90), ScreenUtil.dip2px(getActivity(), 20), 0);
            view.setLayoutParams(view_rl_lp);

            // Same four-blocks-per-row height as the phone layout, plus 20 dp; the heading strip
            // is also inset 40 dp on each side.
            int parentHeight = blocks.length() % 4 == 0 ? blocks.length() / 4 * imageHeight : (blocks.length() / 4 + 1) * imageHeight;
            parentHeight += DensityUtil.dip2px(getActivity(), 20);
            if (StringUtils.isEmpty(name)) {
                top_ll.setVisibility(View.GONE);
            } else {
                top_ll.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams llLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(120));
                llLP.setMargins(DensityUtil.dip2px(getActivity(), 40), parentHeight, DensityUtil.dip2px(getActivity(), 40), 0);
                top_ll.setLayoutParams(llLP);
                weekTV.setText(name);
            }
            score_rl.setVisibility(View.VISIBLE);

            Map<Integer, Integer> blocksMap = new HashMap<>();
            String subject_temp = "";

            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                int temp_origin = block.getInt("origin");
                int temp_x = block.getInt("x");
                int temp_y = block.getInt("y");
                updateViewId(blocksMap, temp_origin, temp_x, temp_y, column);
                ImageView image = new ImageView(getActivity());

                image.setScaleType(ImageView.ScaleType.FIT_XY);

                int origin = block.getInt("origin");
                int x = block.getInt("x");
                int y = block.getInt("y");
                int viewId = blocksMap.get(origin);

                image.setId(viewId);

                // Tiles are enlarged by 7/6: in the example above, 384 · 7 / 6 = 448 px square.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / column * 7 / 6, imageHeight * 7 / 6);
                if (origin == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // Gap = (2048 − 1344 − 160) / (3 + 1) = 136 px. The first tile gets the extra
                    // 80 px side inset, giving 216 px, and every other tile is placed 136 px right
                    // of its neighbour.
                    params.setMargins((ScreenUtils.getScreenWidth() - (imageWidth * 7 / 6) - DensityUtil.dip2px(getActivity(), 80)) / (column + 1) + DensityUtil.dip2px(getActivity(), 40), 0, 0, 0);
                } else {
                    params.setMargins((ScreenUtils.getScreenWidth() - (imageWidth * 7 / 6) - DensityUtil.dip2px(getActivity(), 80)) / (column + 1), 0, 0, 0);
                    int originId = blocksMap.get(origin - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, originId);
                }
                image.setLayoutParams(params);

                String url = CDNUtils.getCdnUrl(block.getString("image"));
                Glide.with(getActivity())
                        .load(url)
                        .into(image);

                final String[] link = block.getString("link").split("_");
                String subject = link[1];
                subject_temp = subject;
                if (!block.isNull("eId")) {
                    examMap.put(subject, block.optString("eId"));
                }
                imageViewClick(image, link);

                view.addView(image);
            }

            if (StringUtils.equals(subject_temp, "mu")) {
                score_bar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.home_mu_score));
                int temp = muScore > 8 ? (int) muScore : 8;
                score_bar.setProgress(temp);
                score_bar.setProgressDrawable(getResources().getDrawable(R.drawable.home_score_progress_mu));
                top_ll.setBackgroundResource(R.drawable.music_bg);

            } else {
                score_bar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.home_ar_score));
                int temp = arScore > 8 ? (int) arScore : 8;
                score_bar.setProgress(temp);
                score_bar.setProgressDrawable(getResources().getDrawable(R.drawable.home_score_progress_ar));
                top_ll.setBackgroundResource(R.drawable.art_bg);
            }

            renderExamTV(view, subject_temp);

            home_center_ll.addView(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the flag stored under the user id + "exam" + subject + "badge"; an empty subject or an
     * absent key gives false.
     */
    private boolean isShowBadge(String subject) {
        if (!StringUtils.isEmpty(subject)) {
            return SPUtils.getInstance().getBoolean(HttpUtils.getId() + "exam" + subject + "badge");
        } else {
            return false;
        }
    }

    /**
     * When the same flag is set, adds a 7 dp marker aligned to the top-right corner of the first
     * child. The view must already hold a child, or getId() fails.
     */
    private void renderBadge(RelativeLayout view, String subject) throws JSONException {
        if (view != null && !StringUtils.isEmpty(subject)) {
            if (SPUtils.getInstance().getBoolean(HttpUtils.getId() + "exam" + subject + "badge")) {
                View child = view.getChildAt(0);

                ImageView image = new ImageView(getActivity());
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(getActivity(), 7), ScreenUtil.dip2px(getActivity(), 7));
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, child.getId());
                contentParams.addRule(RelativeLayout.ALIGN_RIGHT, child.getId());
                image.setLayoutParams(contentParams);

                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getActivity())
                        .load(R.drawable.new_task)
                        .apply(GlideOpitionUtils.getCenterOptions())
                        .into(image);
                view.addView(image);
            }
        }
    }

    /**
     * Overlays the cached exam title and deadline on the first tile, with the same width and
     * bottom-aligned. The data is read from the preference under user id + "exam" + subject +
     * "content". Content that is not valid JSON propagates to the caller's catch.
     */
    private void renderExamTV(final RelativeLayout view, String subject) throws JSONException {
        if (view == null || StringUtils.isEmpty(subject)) {
            return;
        }
        String stringContent = SPUtils.getInstance().getString(HttpUtils.getId() + "exam" + subject + "content");
        if (StringUtils.isEmpty(stringContent)) {
            return;
        }
        JSONObject jsonContent = new JSONObject(stringContent);
        String name = "";
        if (jsonContent.has("title")) {
            name = jsonContent.getString("title");
        }
        long endtime = 0;
        // "t1" is read as epoch milliseconds; when it is absent, 0 is formatted as the epoch
        // instant.
        if (jsonContent.has("t1")) {
            endtime = jsonContent.getLong("t1");
        }
        TextView textView = new TextView(getContext());
        View child = view.getChildAt(0);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(child.getLayoutParams().width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.ALIGN_BASELINE, child.getId());
        contentParams.addRule(RelativeLayout.ALIGN_BOTTOM, child.getId());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(contentParams);
        textView.setAlpha(0.5f);
        textView.setBackgroundColor(getResources().getColor(R.color.activity_honor_detail_passed));
        String strStopTime = getActivity().getString(R.string.stop_time);
        // The pattern interleaves the localized year, month and day unit strings with the numbers.
        // It is formatted in the device's default time zone.
        String endTime = TimeUtils.millis2String(endtime, new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day) + " HH:mm"));
        textView.setText(name + "\n" + strStopTime + endTime);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setTextSize(10);
        view.addView(textView);

    }

    /**
     * Dispatches on link[0] once the tap passes the debounce and the network check. The "yyrw" and
     * "msrw" types open TaskListActivity with a fixed subject, ignoring link[1]; "lscp" and
     * unknown types do nothing.
     */
    private void imageViewClick(ImageView image, final String[] link) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if ((nowTime - lastClickTime) <= 1000) {
                    lastClickTime = nowTime;
                    return;
                }
                lastClickTime = nowTime;

                boolean networkAvailable = com.allano.chori.android.utils.NetworkUtils.isNetworkAvailable(getContext());
                if (networkAvailable) {
                    if (StringUtils.equals(link[0], "zzyl")) {
                        // homeworkSubject is set inside getExercise, and exerciseSubject only
                        // after it returns.
                        getExercise(link[1]);
                        exerciseSubject = link[1];
                    } else if (StringUtils.equals(link[0], "lscp")) {
                        // no action for this link type
                    } else if (StringUtils.equals(link[0], "kqpj")) {
                        Intent intent = new Intent(getActivity(), UnitMarkActivity.class);
                        intent.putExtra("subject", link[1]);
                        getActivity().startActivity(intent);
                    } else if (StringUtils.equals(link[0], "ckct")) {
                        Intent intent = new Intent(getActivity(), ExamH5Activity.class);
                        intent.putExtra("subject", link[1]);
                        intent.putExtra("from", "wrong");
                        getActivity().startActivity(intent);
                    } else if (StringUtils.equals(link[0], "yyrw")) {
                        Intent intent = new Intent(getContext(), TaskListActivity.class);
                        intent.putExtra("subject", "mu");
                        startActivity(intent);
                    } else if (StringUtils.equals(link[0], "msrw")) {
                        Intent intent = new Intent(getContext(), TaskListActivity.class);
                        intent.putExtra("subject", "ar");
                        startActivity(intent);
                    }
                } else {
                    MyToastUtil.showToast("网络未连接");
                }

            }
        });
    }

    /**
     * An empty subject is ignored. Otherwise the subject is stored for later preference keys and
     * the permission retry, and the exam page opens with from "exam".
     */
    private void getExercise(String subject) {
        if (StringUtils.isEmpty(subject)) {
            return;
        }
        homeworkSubject = subject;
        startActivity(new Intent(getContext(), ExamH5Activity.class).putExtra("subject", homeworkSubject).putExtra("from", "exam"));
    }

    /**
     * Without "questions", clears this subject's cached badge and content, then fetches the
     * default exam. With questions, passes eId and the questions to ExerciseActivity and stores
     * unit, textbook, grade and subject with isDefault false. A missing "eId" throws to the
     * caller.
     */
    private void toExercise(String exercise) throws JSONException {

        exerciseJsonObject = new JSONObject(exercise);
        String eId = exerciseJsonObject.getString("eId");
        if (!exerciseJsonObject.has("questions")) {
            SPUtils.getInstance().remove(HttpUtils.getId() + "exam" + homeworkSubject + "badge");
            SPUtils.getInstance().remove(HttpUtils.getId() + "exam" + homeworkSubject + "content");
            toDefaultExercise(homeworkSubject);
        } else {
            JSONArray questions = exerciseJsonObject.optJSONArray("questions");
            // The optInt and optString calls fall back to 0 or "" when a field is absent, so the
            // stored values are never skipped.
            int unit = exerciseJsonObject.optInt("unit");
            String textbook = exerciseJsonObject.optString("textbook");
            int grade = exerciseJsonObject.optInt("grade");
            String subject = exerciseJsonObject.optString("subject");

            Intent intent = new Intent(getContext(), ExerciseActivity.class);
            intent.putExtra("eId", eId);
            intent.putExtra("questions", questions.toString());

            SPUtils.getInstance().put("exerciseUnit", unit);
            SPUtils.getInstance().put("exerciseTextbook", textbook);
            SPUtils.getInstance().put("exerciseGrade", grade);
            SPUtils.getInstance().put("exerciseSubject", subject);
            SPUtils.getInstance().put("isDefault", false);

            getContext().startActivity(intent);
        }
    }

    /**
     * Fetches the exam whose id examMap holds for the subject. Its questions are the "question"
     * objects under paper.structures[0].structures, and entries without one are skipped. Any parse
     * error is printed and nothing opens.
     */
    private void toDefaultExercise(final String homeworkSubject) {
        ENet.get(Constants.URL("/v2/exams") + "/" + examMap.get(homeworkSubject), getActivity(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    exerciseJsonObject = new JSONObject(response.body().toString());
                    JSONArray questions = new JSONArray();
                    JSONArray jsonArray = exerciseJsonObject.getJSONObject("paper").getJSONArray("structures").getJSONObject(0).getJSONArray("structures");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).has("question")) {
                            questions.put(jsonArray.getJSONObject(i).getJSONObject("question"));
                        }
                    }
                    String subject = exerciseJsonObject.getString("subject");
                    Intent intent = new Intent(getContext(), ExerciseActivity.class);
                    intent.putExtra("eId", exerciseJsonObject.getString("_id"));
                    intent.putExtra("questions", questions.toString());

                    // For a default exam, unit and grade are stored as 0, the textbook comes from
                    // the preference keyed by the subject, and isDefault is set to true.
                    SPUtils.getInstance().put("exerciseUnit", 0);
                    SPUtils.getInstance().put("exerciseTextbook", SPUtils.getInstance().getString(subject));
                    SPUtils.getInstance().put("exerciseGrade", 0);
                    SPUtils.getInstance().put("exerciseSubject", subject);
                    SPUtils.getInstance().put("isDefault", true);

                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Goes through the project's own LocalBroadcastManager in the receiver package, not the
     * support-library one used by checkWechatIsBinded.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        com.allano.chori.android.receiver.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the height into imageSize[0] and the width into imageSize[1], in raw pixels. For a
     * 1080 px screen with column 4: width = (1080 − 40 − 48) / 4 = 248. y / x is integer division,
     * so ratio [1,2] gives 2 · 248 = 496. On an exception, the array is left unchanged.
     */
    private void getImageSize(JSONArray ratio, int column, int[] imageSize) {

        try {
            int withImage = (ScreenUtils.getScreenWidth() - 40 - (column - 1) * 16) / column;
            int x = ratio.getInt(0);
            int y = ratio.getInt(1);
            imageSize[0] = (int) (withImage * (y / x));
            imageSize[1] = withImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives one random id in 100000..999999 to every cell a block covers: cells origin..origin + x
     * − 1, each also repeated j · column further on for j < y. Example: origin 1, x 2, y 2, column
     * 4 gives keys {1, 5, 2, 6}.
     */
    private void updateViewId(Map<Integer, Integer> blocksMap, int origin, int x, int y, int column) {
        if (blocksMap == null) {
            return;
        }
        int randId;
        randId = (int) (Math.random() * (999999 - 100000 + 1)) + 100000;
        for (int i = 0; i < x; i++) {
            int key = origin + i;
            blocksMap.put(key, randId);
            for (int j = 0; j < y; j++) {
                int kkey = j * column + key;
                blocksMap.put(kkey, randId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only EXERCISEPERMISSION is handled; it reruns getExercise for homeworkSubject.
        switch (requestCode) {
            case EXERCISEPERMISSION:
                getExercise(homeworkSubject);
                break;
            default:
                break;
        }
    }

    /**
     * Always shows block 0's "name". A null name leaves the text unchanged, and an empty array
     * throws and is caught.
     */
    public void setTvEveryDayKn(JSONArray blocks) {
        try {
            JSONObject jsonObject = blocks.getJSONObject(0);
            if (jsonObject == null || jsonObject.isNull("name")) {
            } else {
                tvEveryDayKn.setText(jsonObject.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores both scores and rebuilds, because the score bars are set only while sections render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scoreEvent(SubjectProgressEvent subjectProgressEvent) {
        muScore = subjectProgressEvent.getMuScore();
        arScore = subjectProgressEvent.getArScore();
        renderContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消eventBus监听
     */
    @Override
    public void onDestroyView() {
        // Cancels the requests tied to this activity before unbinding, then unregisters, matching
        // the registration in onActivityCreated. A later registration gets the sticky
        // BannerGroupModel again.
        ENet.cancelRequest(getActivity());
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Opens the notice list through ActivityUtils, which starts it from the current top activity.
     */
    @OnClick(R.id.iv_notice)
    public void onViewClicked() {
        ActivityUtils.startActivity(NoticeListActivity.class);
    }

    private void initExams() {
    }

}
