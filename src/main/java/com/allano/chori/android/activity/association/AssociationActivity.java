/*
 * Shows one team, identified by the "tId" intent extra: it fetches the team as JSON through ENet,
 * fills a header, and hosts four tab fragments in a ViewPager whose selection drives the header
 * colors and a floating action button. Pull-to-refresh, joining and sticky detail events re-fetch
 * the team through getAssociation and re-broadcast it on EventBus. The activity also receives
 * load-more results, audio play requests, comment-keyboard requests and count updates from other
 * screens, but only between onStart and onStop, when it is registered. Handlers share the flags
 * isClick (fan menu open), pageIndex and isShowAddBut, plus a single MediaPlayer. On the first
 * load, initFragment must run before initData.
 */
package com.allano.chori.android.activity.association;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.camera.CameraActivity;
import com.allano.chori.android.activity.association.detail.AssociationCountEvent;
import com.allano.chori.android.activity.association.detail.AssociationHelper;
import com.allano.chori.android.activity.association.detail.ContentFragment;
import com.allano.chori.android.activity.association.detail.ContentRefreshEvent;
import com.allano.chori.android.activity.association.detail.ContentSendAssociationEvent;
import com.allano.chori.android.activity.association.detail.IntroduceFragment;
import com.allano.chori.android.activity.association.detail.MemberFragment;
import com.allano.chori.android.activity.association.detail.NoticeFragment;
import com.allano.chori.android.activity.association.detail.SelectPictureActivity;
import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.event.AssociationAudioEvent;
import com.allano.chori.android.event.AssociationDetailEvent;
import com.allano.chori.android.event.AssociationEvent;
import com.allano.chori.android.event.AssocitionNoDataEvent;
import com.allano.chori.android.event.JoinAssociationEvent;
import com.allano.chori.android.event.KeyboardEvent;
import com.allano.chori.android.event.MemberAssociationEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each successful team fetch rebuilds the header, so every step in initData must give the same
 * result when repeated.
 */
public class AssociationActivity extends BaseActivity {
    @BindView(R.id.activity_association_top_ll)
    public LinearLayout activity_association_top_ll;
    @BindView(R.id.activity_association_vp)
    public ViewPager activity_association_vp;
    @BindView(R.id.activity_association_root)
    public SmartRefreshLayout activity_association_root;
    @BindView(R.id.activity_association_al)
    public AppBarLayout activity_association_al;
    @BindView(R.id.association_header_iv)
    public ImageView association_header_iv;
    @BindView(R.id.association_header_tv)
    public TextView association_header_tv;
    @BindView(R.id.association_header_member)
    public TextView association_header_member;
    @BindView(R.id.association_header_num)
    public TextView association_header_num;
    @BindView(R.id.association_header_introduce_tv)
    public TextView association_header_introduce_tv;
    @BindView(R.id.association_header_content_tv)
    public TextView association_header_content_tv;
    @BindView(R.id.association_header_notice_tv)
    public TextView association_header_notice_tv;
    @BindView(R.id.association_header_member_tv)
    public TextView association_header_member_tv;
    @BindView(R.id.activity_association_action_iv)
    public ImageView activity_association_action_iv;
    @BindView(R.id.activity_association_join_iv)
    public ImageView activity_association_join_iv;
    @BindView(R.id.fragment_association_content_mic_iv)
    public ImageView fragment_association_content_mic_iv;
    @BindView(R.id.fragment_association_content_photo_iv)
    public ImageView fragment_association_content_photo_iv;
    @BindView(R.id.fragment_association_content_select_iv)
    public ImageView fragment_association_content_select_iv;
    @BindView(R.id.fragment_association_content_text_iv)
    public ImageView fragment_association_content_text_iv;
    /**
     * Stays null until the first GET in initView succeeds; each getAssociation success replaces it
     * with a freshly parsed object.
     */
    public Association association;
    /**
     * Raw "isJoin" extra, also handed to every fragment; the value "2" keeps the tab-0 action
     * button hidden, and a successful join sets it to "1".
     */
    public String isJoin;
    @BindView(R.id.activity_association_et)
    public EditText activity_association_et;
    @BindView(R.id.activity_association_et_ll)
    public LinearLayout activity_association_et_ll;
    /**
     * Last tab index passed to setSelectBg; initData and updateEditTextBodyVisible read it to
     * decide whether the action button may show.
     */
    private int pageIndex;
    /**
     * Kept as a field so the leave-team success callback, which runs later, can dismiss the popup.
     */
    private PopupWindow window;
    /**
     * Its order fixes the tab indexes used everywhere: 0 content, 1 introduce, 2 notice, 3 member.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * True while the four content buttons are fanned out; only contentAction flips it. Page
     * changes, opening the comment bar and onStop close the fan first.
     */
    private boolean isClick = false;
    private String tId = "";
    /**
     * Set to true by isStudentExist when the current user's id is found in the team's member list;
     * it gates the action button, the right icon and the fan buttons.
     */
    private boolean isShowAddBut = false;
    /**
     * Maps a row position to its play/stop icon, so reSetAudioPlayer can switch every known icon
     * back to the play image.
     */
    private Map<Long, ImageView> audioImageView = new HashMap<>();
    /**
     * Position of the row now playing, or -1 when nothing plays.
     */
    private long currentPlayAudio = -1L;
    /**
     * Index carried by the event that started playback, or -1; an incoming event with the same
     * index is treated as a tap on the playing clip and stops it.
     */
    private int currentPlayIndex = -1;
    /**
     * Keyboard height from the last layout pass; layouts that give the same height are ignored.
     */
    private int currentKeyboardH;
    /**
     * Most recent KeyboardEvent, handed to AssociationHelper.comments together with the typed text
     * when a comment is sent.
     */
    private KeyboardEvent keyboardEvent;
    /**
     * At most one player exists at a time; reSetAudioPlayer stops and releases it before another
     * is made.
     */
    private MediaPlayer audioPlayer;
    /**
     * Makes sure setViewTreeObserver attaches its global layout listener only once, however many
     * keyboard events arrive.
     */
    private boolean isLayoutListenerAdded = false;
    /**
     * Field rather than local so the permission-denied listeners can dismiss the same dialog they
     * were built with.
     */
    CustomDialog dialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_association;
    }


    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The title starts blank and the AppBar offset listener fills it in once the header has
        // scrolled away.
        setTitle("");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. Because refresh subscribes sticky,
        // registering also delivers the last posted sticky AssociationDetailEvent right away.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // tId defaults to "" before this, and every team URL is built from it.
        tId = getIntent().getStringExtra("tId");
        isJoin = getIntent().getStringExtra("isJoin");
        // Only this first fetch builds the fragments; later refreshes go through getAssociation,
        // which updates the header but keeps the tabs.
        ENet.get(Constants.URL("/v2/teams") + "/" + tId, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // On a non-200 reply, association stays null and no tabs or header data are set
                // up.
                if (response.code() != 200)
                    return;
                Gson gson = new Gson();
                association = gson.fromJson(response.body(), Association.class);
                // initFragment goes first because it computes isShowAddBut and writes it into the
                // fragments' arguments before initData lays out the buttons.
                initFragment();
                initData();
            }
        });

        // Pull-to-refresh re-fetches with isUpdate true, so the fragments are also sent the new
        // team data.
        activity_association_root.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAssociation(true);
            }
        });
        // Only the content tab (index 0) pages: it posts a ContentRefreshEvent with page 1 and
        // leaves the footer running until finishLoad gets an AssocitionNoDataEvent. Any other tab
        // closes the footer at once.
        activity_association_root.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (activity_association_vp.getCurrentItem() == 0) {
                    ContentRefreshEvent event = new ContentRefreshEvent();
                    event.setPage(1);
                    EventBus.getDefault().post(event);
                } else {
                    activity_association_root.finishLoadmore();
                }
            }
        });

        activity_association_al.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative while collapsing. With a
                // top block 300 px tall, an offset of -299 keeps the title blank and -300 shows
                // the team title.
                setTitle(Math.abs(verticalOffset) < activity_association_top_ll.getMeasuredHeight() ? "" : association.getTitle());
            }
        });
    }

    private void initData() {
        // Decides membership before any visibility below is set.
        isStudentExist();

        ImageView rightIcon = getRightIcon();
        // The right icon's layout params are rebuilt at 22 dp on every call, which keeps repeat
        // calls harmless.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightIcon.setLayoutParams(layoutParams);
        rightIcon.setImageResource(R.drawable.association_right_icon);
        // Members get the action button and the right icon (which opens the leave-team popup).
        // Non-members get the join button instead, except when joinType is 2.
        if (isShowAddBut) {
            activity_association_action_iv.setVisibility(View.VISIBLE);
            activity_association_join_iv.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            if (association.getJoinType() == 2) {
                activity_association_join_iv.setVisibility(View.GONE);
            } else {
                activity_association_join_iv.setVisibility(View.VISIBLE);
            }
            activity_association_action_iv.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
        }

        // The action button belongs only to the content tab, so a refresh while another tab is
        // shown keeps it hidden.
        if (pageIndex != 0) {
            activity_association_action_iv.setVisibility(View.GONE);
        }
        // The placeholder drawable depends on whether subject equals "mu". skipMemoryCache makes
        // Glide bypass its memory cache for this load, so each refresh reloads the logo.
        RequestOptions requestOptions = GlideOpitionUtils.getOptions(this, 1, true, "mu".equals(association.getSubject()) ? R.drawable.association_mu : R.drawable.association_ar);
        Glide.with(this).load(CDNUtils.getCdnUrl(association.getLogo())).apply(requestOptions.skipMemoryCache(true)).into(association_header_iv);
        association_header_tv.setText(association.getTitle());
        association_header_member.setText(getString(R.string.member) + "：" + association.getNumber());
        // Post count comes from a separate request with type=2. optInt yields 0 when "count" is
        // absent, and a malformed body is only printed, leaving the old text.
        ENet.get(Constants.URL("/v2/teamnews/") + association.get_id() + "/count?type=2", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        association_header_num.setText(getString(R.string.dynamic) + "：" + jsonObject.optInt("count"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void isStudentExist() {
        // Linear scan of the member list against HttpUtils.getId(). It can only set the flag to
        // true, never back to false.
        List<Association.MembersBean> members = association.getMembers();
        String id = HttpUtils.getId();
        for (Association.MembersBean bean : members) {
            if (bean.get_id().equals(id)) {
                isShowAddBut = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishLoad(AssocitionNoDataEvent event) {
        if (event.isNoData()) {
            activity_association_root.finishLoadmoreWithNoMoreData();
        } else {
            activity_association_root.finishLoadmore();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh(AssociationDetailEvent event) {
        // Refetches and redraws the header without re-broadcasting to the fragments.
        getAssociation(false);
    }

    private void getAssociation(final boolean isUpdate) {
        // Unlike initView, the status code is not checked here. Both success and error end the
        // refresh spinner so it never stays spinning.
        ENet.get(Constants.URL("/v2/teams") + "/" + tId, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                activity_association_root.finishRefresh();
                Gson gson = new Gson();
                association = gson.fromJson(response.body(), Association.class);
                initData();
                // With isUpdate, three events go out: AssociationEvent,
                // ContentSendAssociationEvent carrying the new team, and MemberAssociationEvent
                // posted sticky, so a subscriber that registers later still gets the latest team.
                if (isUpdate) {
                    EventBus.getDefault().post(new AssociationEvent());
                    EventBus.getDefault().post(new ContentSendAssociationEvent(association));
                    EventBus.getDefault().postSticky(new MemberAssociationEvent(association));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                activity_association_root.finishRefresh();
            }
        });
    }

    private void initFragment() {
        isStudentExist();
        // One Bundle is shared as the arguments of all four fragments, carrying isJoin, tId and
        // the membership flag.
        Bundle bundle = new Bundle();
        bundle.putString("isJoin", isJoin);
        bundle.putString("tId", tId);
        bundle.putBoolean("isStudentExist", isShowAddBut);
        // Cleared first so a repeated call replaces the four tabs rather than appending four more.
        fragmentList.clear();
        ContentFragment tab1 = new ContentFragment();
        IntroduceFragment tab2 = new IntroduceFragment();
        NoticeFragment tab3 = new NoticeFragment();
        MemberFragment tab4 = new MemberFragment();
        tab1.setArguments(bundle);
        tab2.setArguments(bundle);
        tab4.setArguments(bundle);
        tab3.setArguments(bundle);
        fragmentList.add(tab1);
        fragmentList.add(tab2);
        fragmentList.add(tab3);
        fragmentList.add(tab4);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            // POSITION_NONE tells ViewPager that every item may have changed, so
            // notifyDataSetChanged makes it look up its items again.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        // Setup stops here when the bound pager field is null.
        if (activity_association_vp == null) {
            return;
        }
        activity_association_vp.setAdapter(mAdapter);
        activity_association_vp.setCurrentItem(0);
        // Adding the listener here attaches it once, because only the first fetch reaches
        // initFragment.
        activity_association_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Closes an open fan before switching, and stops any clip, since the audio rows
                // belong to the content tab.
                if (isClick) {
                    contentAction();
                }
                reSetAudioPlayer();
                setSelectBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapter.notifyDataSetChanged();
        // Resets the action button to its "open" image for the fresh set of tabs.
        activity_association_action_iv.setImageDrawable(getResources().getDrawable(R.drawable.association_content_open));
    }

    @OnClick({R.id.association_header_content_tv, R.id.association_header_introduce_tv, R.id.association_header_notice_tv, R.id.association_header_member_tv})
    public void selectFragment(View view) {
        // setSelectBg is called directly for instant feedback; onPageSelected calls it again with
        // the same index when the page actually changes.
        switch (view.getId()) {
            case R.id.association_header_content_tv:
                setSelectBg(0);
                activity_association_vp.setCurrentItem(0);
                break;
            case R.id.association_header_introduce_tv:
                setSelectBg(1);
                activity_association_vp.setCurrentItem(1);
                break;
            case R.id.association_header_notice_tv:
                setSelectBg(2);
                activity_association_vp.setCurrentItem(2);
                break;
            case R.id.association_header_member_tv:
                setSelectBg(3);
                activity_association_vp.setCurrentItem(3);
                break;
        }
    }

    @OnClick({R.id.fragment_association_content_select_iv, R.id.fragment_association_content_mic_iv, R.id.fragment_association_content_photo_iv, R.id.fragment_association_content_text_iv})
    public void contentAction(View view) {
        // Mic checks its permissions inside selectAudio. Photo asks for storage, camera and
        // microphone before camera(). Select asks for storage and camera before selectPic(). Text
        // opens SendContentActivity with no permission check.
        switch (view.getId()) {
            case R.id.fragment_association_content_mic_iv:
                selectAudio();
                break;
            case R.id.fragment_association_content_photo_iv:
                AndPermission.with(this)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                camera();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // Builds the message from open_permission plus one phrase per
                                // denied kind. WRITE_EXTERNAL_STORAGE adds no phrase of its own,
                                // since the READ entry adds the read-and-write phrase.
                                dialog = new CustomDialog(AssociationActivity.this);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(getString(R.string.open_permission));
                                for (String per : deniedPermissions) {
                                    if (per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        stringBuilder.append(getString(R.string.read_and_write_permission));
                                    }
                                    if (per.equals(Manifest.permission.CAMERA)) {
                                        stringBuilder.append(getString(R.string.photo_permission));
                                    }
                                    if (per.equals(Manifest.permission.RECORD_AUDIO)) {
                                        stringBuilder.append(getString(R.string.mic_permission));
                                    }
                                }

                                // The last character of the assembled text is cut before the
                                // closing phrase is appended. If no denied permission added a
                                // phrase, the cut falls on the open_permission text itself.
                                String replace = stringBuilder.substring(0, stringBuilder.length() - 1);
                                dialog.setMessage(replace + getString(R.string.to_use_function_normal));
                                dialog.setTitle(getString(R.string.permission_application));
                                // "To settings" opens the system permission page through
                                // JumpPermissionManagementUtils, then closes the dialog.
                                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        JumpPermissionManagementUtils.GoToSetting(AssociationActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }).start();
                break;
            case R.id.fragment_association_content_select_iv:
                AndPermission.with(this)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                selectPic();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // Same dialog as for the photo button, without the microphone
                                // phrase, because this path asks for no audio permission.
                                dialog = new CustomDialog(AssociationActivity.this);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(getString(R.string.open_permission));
                                for (String per : deniedPermissions) {
                                    if (per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        stringBuilder.append(getResources().getString(R.string.read_and_write_permission));
                                    }
                                    if (per.equals(Manifest.permission.CAMERA)) {
                                        stringBuilder.append(getString(R.string.photo_permission));
                                    }
                                }

                                String replace = stringBuilder.substring(0, stringBuilder.length() - 1);
                                dialog.setMessage(replace + getString(R.string.to_use_function_normal));
                                dialog.setTitle(getString(R.string.permission_application));
                                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        JumpPermissionManagementUtils.GoToSetting(AssociationActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }).start();
                break;
            case R.id.fragment_association_content_text_iv:
                // The team id comes from the fetched association, not from the tId extra.
                Intent intent2 = new Intent(AssociationActivity.this, SendContentActivity.class);
                intent2.putExtra("type", "text");
                intent2.putExtra("tId", association.get_id());
                startActivity(intent2);
                break;
        }
    }

    private void setSelectBg(int index) {
        // Recorded first so later visibility checks know which tab is showing.
        pageIndex = index;
        // Removes the rotation that contentAction's fillAfter animation leaves on the button.
        activity_association_action_iv.clearAnimation();
        // Every tab label is reset to grey and every fan button is hidden, then only the chosen
        // tab is highlighted below.
        association_header_content_tv.setTextColor(ContextCompat.getColor(this, R.color.Grey_700));
        association_header_introduce_tv.setTextColor(ContextCompat.getColor(this, R.color.Grey_700));
        association_header_notice_tv.setTextColor(ContextCompat.getColor(this, R.color.Grey_700));
        association_header_member_tv.setTextColor(ContextCompat.getColor(this, R.color.Grey_700));

        activity_association_action_iv.setVisibility(View.VISIBLE);
        fragment_association_content_select_iv.setVisibility(View.GONE);
        fragment_association_content_photo_iv.setVisibility(View.GONE);
        fragment_association_content_mic_iv.setVisibility(View.GONE);
        fragment_association_content_text_iv.setVisibility(View.GONE);

        switch (index) {
            case 0:
                // On the content tab the action button appears only for a member whose isJoin is
                // not "2". If the fan was left open, its buttons reappear at the offsets their
                // animators last set, because property animation keeps translationX/Y on the
                // views.
                if (!"2".equals(isJoin) && isShowAddBut) {
                    association_header_content_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    activity_association_action_iv.setImageDrawable(getResources().getDrawable(R.drawable.association_content_open));
                    if (isClick) {
                        fragment_association_content_select_iv.setVisibility(View.VISIBLE);
                        fragment_association_content_photo_iv.setVisibility(View.VISIBLE);
                        fragment_association_content_mic_iv.setVisibility(View.VISIBLE);
                        fragment_association_content_text_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity_association_action_iv.setVisibility(View.GONE);
                }
                break;
            // Tabs 1–3 always hide the action button, so action() never acts on them through a
            // visible button.
            case 1:
                association_header_introduce_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                activity_association_action_iv.setVisibility(View.GONE);
                break;
            case 2:
                association_header_notice_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                activity_association_action_iv.setVisibility(View.GONE);
                break;
            case 3:
                association_header_member_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                activity_association_action_iv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRightIconClick() {
        // A new popup is inflated on every tap of the right icon.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.association_popwindow, null);
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus while shown.
        window.setFocusable(true);

        // ARGB color with alpha 0xb0 of 0xff, about 69% opaque black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        // The header image is only an anchor that supplies the window; Gravity.BOTTOM with offsets
        // 0,0 puts the popup at the bottom of the window.
        window.showAtLocation((View) findViewById(R.id.association_header_iv), Gravity.BOTTOM, 0, 0);

        popupView.findViewById(R.id.association_popwindow_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local dialog that shadows the field; its listeners refer to this local one.
                CustomDialog dialog = new CustomDialog(AssociationActivity.this);
                dialog.setMessage(getString(R.string.sure_exit_association));
                dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Closed before the request starts. No onError is overridden, so on
                        // failure the popup stays open and the user stays in the team.
                        dialog.dismiss();
                        // DELETE on the team's join resource. On success the popup closes, an
                        // AssociationEvent is posted, and the activity finishes.
                        ENet.delete(Constants.URL("/v2/teams") + "/" + association.get_id() + "/join", AssociationActivity.this, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                window.dismiss();
                                EventBus.getDefault().post(new AssociationEvent());
                                finish();
                            }
                        });

                    }
                });
                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        popupView.findViewById(R.id.association_popwindow_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    @OnClick(R.id.activity_association_action_iv)
    public void action() {
        // Behaves according to the tab now showing: tab 0 toggles the fan menu, tab 2 opens
        // CreateNoticeActivity for this team, and tabs 1 and 3 do nothing.
        switch (activity_association_vp.getCurrentItem()) {
            case 0:
                contentAction();
                break;
            case 1:
                break;
            case 2:
                Intent intent = new Intent(AssociationActivity.this, CreateNoticeActivity.class);
                intent.putExtra("associationId", association.get_id());
                startActivity(intent);
                break;
            case 3:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any clip so audio does not keep playing after the screen leaves the
        // foreground.
        reSetAudioPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playAudio(AssociationAudioEvent event) {
        // A second tap on the row whose index is playing only stops playback.
        if (event.getIndex() == currentPlayIndex) {
            reSetAudioPlayer();
            return;
        }
        // An event without an icon (a deleted post's row) only stops the clip of that row.
        if (event.getImageView() == null) {
            return;
        }
        // The icon is recorded before any branch so that reSetAudioPlayer can later restore it to
        // the play image.
        audioImageView.put(event.getPosition(), event.getImageView());
        // Traced: idle, row at position 7 tapped → plays. Then row at position 9 tapped → stop 7,
        // play 9. Same position arriving with a different index → stop only.
        if (currentPlayAudio == -1L) {
            play(event);
        } else if (event.getPosition() != currentPlayAudio) {
            reSetAudioPlayer();
            play(event);
        } else {
            reSetAudioPlayer();
        }
    }

    private void play(AssociationAudioEvent event) {
        try {
            // Each clip gets a new MediaPlayer, which reSetAudioPlayer must release first.
            // Playback starts only in onPrepared, after the asynchronous prepare finishes.
            currentPlayIndex = event.getIndex();
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(CDNUtils.getCdnUrl(event.getUrl()));
            audioPlayer.prepareAsync();
            currentPlayAudio = event.getPosition();
            // The stop icon shows as soon as the request is made, before playback actually begins.
            event.getImageView().setImageResource(R.drawable.click_stop);
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // When a clip ends, the same reset runs as for a manual stop, so the icon returns to
            // play and the markers clear.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reSetAudioPlayer();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void reSetAudioPlayer() {
        // stop() comes before release(), and the field is nulled so the next play() starts clean.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        // Both markers go back to -1, the "nothing playing" value that playAudio checks.
        currentPlayIndex = -1;
        currentPlayAudio = -1L;
        // Every icon ever recorded is switched to the play image, not just the one that was
        // playing.
        for (long l : audioImageView.keySet()) {
            ImageView imageView = audioImageView.get(l);
            if (imageView != null) {
                audioImageView.get(l).setImageResource(R.drawable.click_play);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popKeyboard(KeyboardEvent keyboardEvent) {
        // Stored so sendComment can pass the same event along with the text.
        this.keyboardEvent = keyboardEvent;
        updateEditTextBodyVisible(View.VISIBLE);
        // Attaches the keyboard-height listener only on first use.
        setViewTreeObserver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCount(AssociationCountEvent event) {
        // Sets the post count sent by other screens, replacing the value from initData's count
        // request.
        association_header_num.setText(getString(R.string.dynamic) + ":" + String.valueOf(event.count));
    }

    /**
     * 发送评论
     */
    @OnClick(R.id.activity_send_tv)
    public void sendComment() {
        // Refuses to send when the field is unbound or the text is empty, and shows a toast
        // instead.
        if (activity_association_et == null || StringUtils.isEmpty(activity_association_et.getText())) {
            MyToastUtil.showToast(getString(R.string.comment_not_empty));
            return;
        }
        // On success the box is cleared and the bar hidden. No failure handler exists, so on
        // failure the text and bar stay as they are.
        AssociationHelper.comments(keyboardEvent, activity_association_et.getText().toString(), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                activity_association_et.setText("");
                updateEditTextBodyVisible(View.GONE);
            }
        });
    }

    public void updateEditTextBodyVisible(int visibility) {
        // The bar is shown or hidden first. Values other than VISIBLE and GONE change only the bar
        // and leave the keyboard and action button alone.
        activity_association_et_ll.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            KeyboardUtils.showSoftInput(activity_association_et_ll);
            // Opening the bar closes an open fan and hides the action button. clearAnimation drops
            // the kept rotation, otherwise the rotation could keep drawing.
            if (isClick) {
                contentAction();
            }
            activity_association_action_iv.clearAnimation();
            activity_association_action_iv.setVisibility(View.GONE);
        } else if (View.GONE == visibility) {
            KeyboardUtils.hideSoftInput(activity_association_et_ll);
            // On hiding, the action button returns under the same rule as setSelectBg's tab 0:
            // content tab, isJoin not "2", and a member.
            activity_association_action_iv.setVisibility(pageIndex == 0 && !"2".equals(isJoin) && isShowAddBut ? View.VISIBLE : View.GONE);
        }
    }

    private void setViewTreeObserver() {
        if (isLayoutListenerAdded) {
            return;
        }
        isLayoutListenerAdded = true;
        // The listener is never removed, so it runs on every layout pass for the life of the
        // activity.
        final ViewTreeObserver swipeRefreshLayoutVTO = activity_association_vp.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activity_association_vp.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = activity_association_vp.getRootView().getHeight();
                // The visible frame's top is forced to the status bar height so the height math
                // uses the same top on every device.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Keyboard height is root height minus visible height. Example: root 1920, status
                // bar 72, bottom 1100 → 1920 - 1028 = 892, so the keyboard is open. With bottom
                // 1920 → 72, which is below 150, so it is treated as hidden.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE);
                    return;
                }

                // Focus is requested 500 ms later. The Handler is made on the main thread, where
                // layout callbacks run, so the Runnable runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity_association_et.setFocusable(true);
                        activity_association_et.setFocusableInTouchMode(true);
                        activity_association_et.requestFocus();
                    }
                }, 500);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the comment bar shows hides the bar and keyboard and consumes
        // the key. A repeat count above 0 ignores held keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (activity_association_et_ll != null && activity_association_et_ll.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open fan before leaving, then unregisters, so no events reach the activity
        // while it is stopped.
        if (isClick) {
            contentAction();
        }
        EventBus.getDefault().unregister(this);
    }

    private void contentAction() {
        // isClick is flipped at once, not at the end of the animation, so a second call within the
        // 250 ms starts the reverse animation immediately.
        if (!isClick) {
            fragment_association_content_select_iv.setVisibility(View.VISIBLE);
            fragment_association_content_photo_iv.setVisibility(View.VISIBLE);
            fragment_association_content_mic_iv.setVisibility(View.VISIBLE);
            fragment_association_content_text_iv.setVisibility(View.VISIBLE);

            // The four buttons spread over a quarter circle of radius 100 dp, 30° apart: mic
            // (-100, 0), photo (-86.6, -50), select (-50, -86.6), text (0, -100). 86.6 is
            // 100·√3/2.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationX", 0f, -DensityUtil.dip2px(this, 50));
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationY", 0f, -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)));
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationY", 0f, -DensityUtil.dip2px(this, 50));
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationX", 0f, -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)));
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(fragment_association_content_text_iv, "translationY", 0f, -DensityUtil.dip2px(this, 100));
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(fragment_association_content_mic_iv, "translationX", 0f, -DensityUtil.dip2px(this, 100));

            // fillAfter keeps the button at its rotated end state until clearAnimation or the
            // return animation replaces it.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.association_rote);
            animation.setFillAfter(true);
            activity_association_action_iv.startAnimation(animation);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(250);
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4).with(objectAnimator5).with(objectAnimator6);
            animatorSet.start();
            isClick = !isClick;
        } else {
            // Reverses the fan: the button rotates back and each button moves from its fanned
            // offset to 0.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.association_rote_return);
            animation.setFillAfter(true);
            activity_association_action_iv.startAnimation(animation);

            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationX", -DensityUtil.dip2px(this, 50), 0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationY", -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)), 0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationY", -DensityUtil.dip2px(this, 50), 0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationX", -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)), 0f);
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(fragment_association_content_text_iv, "translationY", -DensityUtil.dip2px(this, 100), 0f);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(fragment_association_content_mic_iv, "translationX", -DensityUtil.dip2px(this, 100), 0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(250);
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4).with(objectAnimator5).with(objectAnimator6);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The buttons are hidden only after the 250 ms set ends. The null checks guard
                    // the fields in case they are null by then.
                    if (fragment_association_content_select_iv != null) {
                        fragment_association_content_select_iv.setVisibility(View.GONE);
                    }
                    if (fragment_association_content_photo_iv != null) {
                        fragment_association_content_photo_iv.setVisibility(View.GONE);
                    }
                    if (fragment_association_content_mic_iv != null) {
                        fragment_association_content_mic_iv.setVisibility(View.GONE);
                    }
                    if (fragment_association_content_text_iv != null) {
                        fragment_association_content_text_iv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

            });
            animatorSet.start();
            isClick = !isClick;
        }
    }

    private void camera() {
        // Opens the camera screen for this team, using the id from the fetched association.
        Intent intent = new Intent(AssociationActivity.this, CameraActivity.class);
        intent.putExtra("tId", association.get_id());
        startActivity(intent);
    }

    private void selectPic() {
        // Removes any stored "imageList" entry from SPUtils' default preferences before the picker
        // opens.
        SPUtils.getInstance().remove("imageList");
        Intent intent = new Intent(AssociationActivity.this, SelectPictureActivity.class);
        intent.putExtra("tId", association.get_id());
        startActivity(intent);
    }

    private void selectAudio() {
        // Asks for storage read and microphone access; on success it opens IssueVoiceActivity with
        // the team id.
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(AssociationActivity.this, IssueVoiceActivity.class);
                        intent.putExtra("tId", association.get_id());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Same denied-permission dialog as the other buttons, listing only the
                        // storage and microphone phrases.
                        dialog = new CustomDialog(AssociationActivity.this);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(getString(R.string.open_permission));
                        for (String per : deniedPermissions) {
                            if (per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                stringBuilder.append(getString(R.string.read_and_write_permission));
                            }
                            if (per.equals(Manifest.permission.RECORD_AUDIO)) {
                                stringBuilder.append(getString(R.string.mic_permission));
                            }
                        }

                        String replace = stringBuilder.substring(0, stringBuilder.length() - 1);
                        dialog.setMessage(replace + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(AssociationActivity.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }).start();
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension. If that resource is not found, the
        // result stays 0, and the keyboard math then forces the frame top to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @OnClick(R.id.activity_association_join_iv)
    public void joinAssociation() {
        // PUT with an empty JSON body joins the team. No failure handler exists, so on failure the
        // UI stays unchanged.
        ENet.put(Constants.URL("/v2/teams") + "/" + association.get_id() + "/join", this, new JSONObject(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Switches the UI to the member state right away, before getAssociation re-fetches
                // the team and initData recomputes membership from the new member list.
                activity_association_join_iv.setVisibility(View.GONE);
                activity_association_action_iv.setVisibility(View.VISIBLE);
                getRightIcon().setVisibility(View.VISIBLE);
                isJoin = "1";
                // Posts the new isJoin value to other subscribers, then refreshes with isUpdate
                // true so the fragments also receive the new team.
                EventBus.getDefault().post(new JoinAssociationEvent(isJoin));
                getAssociation(true);
                activity_association_join_iv.setVisibility(View.GONE);
                showToast(getString(R.string.join_association_success));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Every ENet call in this activity passes the activity as its second argument;
        // cancelRequest gets the same object before the base teardown runs.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
