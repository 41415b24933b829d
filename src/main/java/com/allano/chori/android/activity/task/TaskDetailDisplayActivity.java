/*
 * Shows a task's submitted entries in a paged, pull-to-refresh list and lets the user like,
 * comment on and reply to them, or add a new photo, camera, voice or text entry. Pages are fetched
 * as JSON and handed to CirclePresenter, which parses them and calls back into the
 * CircleContract.View methods here to update TaskDetailAdapter. Tapping reply stores the target in
 * commentConfig and contentId, and the send button, the back key and the keyboard-height listener
 * all read that shared state. A global-layout listener measures the soft keyboard and scrolls the
 * selected entry so it sits just above the reply box. A fan menu of four buttons, toggled by
 * contentAction(), asks for runtime permissions before it opens the matching capture activity.
 */
package com.allano.chori.android.activity.task;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.TaskDetailAdapter;
import com.allano.chori.android.event.TaskFreshEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.listener.CircleContract;
import com.allano.chori.android.model.CircleItem;
import com.allano.chori.android.model.CommentConfig;
import com.allano.chori.android.model.CommentItem;
import com.allano.chori.android.model.User;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ScreenUtil;
import com.allano.chori.android.view.CommentListView;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.DivItemDecoration;
import com.allano.chori.android.view.dialog.TaskDetailWindowDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view half of the circle contract: the presenter parses data and reports each change
 * through the update2* callbacks below, and those callbacks only edit the adapter's list and
 * refresh it.
 */
public class TaskDetailDisplayActivity extends BaseActivity implements CircleContract.View {

    /**
     * Task and project ids come from the launching intent in initView, and every list request
     * needs both; contentId is the entry being commented on, set on each call to
     * updateEditTextBodyVisible and sent as "cId".
     */
    String tid = null;
    String pid = null;
    String contentId = null;
    private SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TaskDetailAdapter taskDetailAdapter;
    private TaskDetailWindowDialog taskDetailWindowDialog;
    private ImageView sendIv;
    private EditText editText;
    private LinearLayout edittextbody;
    private int screenHeight;//屏幕高度
    private int editTextBodyHeight;//回复框高度
    private int currentKeyboardH;//当前键盘高度
    private int selectCircleItemH;//选中的动态高度
    private int selectCommentItemOffset;//选中的评论的偏移量
    /**
     * Created in initView before any fetch; its datas list is what a clean reload replaces.
     */
    private CirclePresenter presenter;
    /**
     * Null while no reply target is chosen; the send button, the back key and the layout listener
     * all read it, so it is only set through updateEditTextBodyVisible.
     */
    private CommentConfig commentConfig;
    public ImageView activity_association_action_iv, fragment_association_content_select_iv,
            fragment_association_content_photo_iv,
            fragment_association_content_mic_iv,
            fragment_association_content_text_iv;
    /**
     * True while the four fan buttons are spread out; each run of contentAction flips it, so the
     * open and close branches always alternate.
     */
    private boolean isClick = false;
    public RefreshLayout refreshLayout;
    /**
     * Number of extra pages loaded beyond the first; each request's offset is count * limit, so
     * with limit 20 the third load-more asks for offset 60.
     */
    int count = 0;
    int limit = 20;
    private CustomDialog dialog;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_PHOTO = 101;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_VIDEO = 102;
    private static final int AUDIO_PERMISSIONS = 103;
    List<String> permissionsList = null;
    String desc=null;//描述
    private String fromPager = "";
    private String subject = "";


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Any posted TaskFreshEvent reloads the first page in clean mode, so the list reflects new
     * entries; this only works because initBindView registers this activity on the default bus.
     */
    @Subscribe
    public void refresh(TaskFreshEvent taskFreshEvent) {
        getTaskDetail(0, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task_detail;
    }

    /**
     * Description and subject are read before initView because the adapter is built there with
     * desc, and camera() later reads subject; registering on EventBus here is undone in onDestroy.
     */
    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.task_detail));
        EventBus.getDefault().register(this);
        desc=getIntent().getExtras().getString("description");
        subject = getIntent().getStringExtra("subject");
        initView();
        initDatas();
    }

    /**
     * Starts with an empty list and sets the presenter's static current user from stored login
     * values, so comments added locally carry the right author, then asks for the first page
     * without clearing.
     */
    private void initDatas() {
        presenter.datas = new ArrayList<>();
        CirclePresenter.curUser = new User(HttpUtils.getId(), HttpUtils.getUserStringParam("name"), "", "", HttpUtils.getGender());
        getTaskDetail(0, false);
    }

    /**
     * Builds a GET for one page of task commits by task, project and account id, with limit and
     * offset as query values; a clean load resets paging and the presenter list before the reply
     * is parsed.
     */
    private void getTaskDetail(int offset, boolean isClean) {
        // With either id missing, no request is made and nothing is reported.
        if (!StringUtils.isEmpty(tid) && !StringUtils.isEmpty(pid)) {
            String url = Constants.URL("/v2/taskcommits") +
                    "?tId=" + tid +
                    "&pId=" + pid +
                    "&aId=" + HttpUtils.getAId() +
                    "&limit=" + limit +
                    "&offset=" + offset;
            ENet.get(url, this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // Resetting happens only after a reply arrives, so a failed clean reload
                        // keeps the rows already shown.
                        if (isClean) {
                            count=0;
                            presenter.datas = new ArrayList<>();
                        }
                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        // An empty page leaves the presenter and adapter untouched, unless it
                        // answers a clean reload, which must replace the old rows.
                        if (isClean || jsonArray.length()>0){
                            presenter.loadData(jsonArray);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Undoes the load-more increment when that very page fails: count 3 requested
                    // offset 60, so count drops back to 2 and the next load-more asks for offset
                    // 60 again instead of skipping it.
                    if (!isClean && count > 0 && offset == count * limit) {
                        count--;
                    }
                }
            });
        }
    }

    /**
     * Releases the presenter, dialog and media playback and cancels requests tagged with this
     * activity before destruction, so no reply lands on a dead screen; unregistering from EventBus
     * stops further refresh events.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.recycle();
        if (dialog != null) dialog.dismiss();
        if (taskDetailAdapter != null) taskDetailAdapter.cleanMediaPlay();
        ENet.cancelRequest(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads ids and the source screen from extras, creates the presenter, then wires the list, the
     * reply box, the refresh and load-more handlers and the keyboard listener; the presenter must
     * exist before the adapter, which is handed it.
     */
    private void initView() {

        Bundle build = getIntent().getExtras();
        tid = build.getString("tid");
        pid = build.getString("pid");
        fromPager = build.getString("fromPager");

        presenter = new CirclePresenter(this);

        recyclerView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));


        // Image loads are paused while the list moves and resumed once it settles, which keeps
        // scrolling smooth.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Glide.with rejects a destroyed activity, so late scroll callbacks are
                    // ignored after destruction.
                    if (!isDestroyed()) {
                        Glide.with(TaskDetailDisplayActivity.this).resumeRequests();
                    }

                } else {

                    if (!isDestroyed()) {
                        Glide.with(TaskDetailDisplayActivity.this).pauseRequests();
                    }

                }

            }
        });


        // The adapter gets both this activity as context and as contract view, plus the project id
        // and description for its rows.
        taskDetailAdapter = new TaskDetailAdapter(this, this, pid,desc);
        taskDetailAdapter.setCirclePresenter(presenter);
        taskDetailAdapter.setFromPager(fromPager);
        recyclerView.setAdapter(taskDetailAdapter);
        edittextbody = findViewById(R.id.editTextBodyLl);
        editText = findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Trimming makes a reply of only spaces count as empty and get the warning
                    // instead of a request.
                    final String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        MyToastUtil.showToast(getString(R.string.comment_not_empty));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (pid != null) {
                            jsonObject.put("pId", pid);
                        }
                        jsonObject.put("cId", contentId);
                        jsonObject.put("id", HttpUtils.getId());
                        jsonObject.put("type", 2);
                        jsonObject.put("content", content);
                        jsonObject.put("name", HttpUtils.getUserStringParam("name"));
                        // Only a reply to another comment names its target; a plain comment on the
                        // entry sends no toName or toId.
                        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                            jsonObject.put("toName",commentConfig.replyUser.getName());
                            jsonObject.put("toId",commentConfig.replyUser.getId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ENet.post(Constants.URL("/v2/taskcomments"), TaskDetailDisplayActivity.this, jsonObject, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The comment is added to the list and the box closed only on a 200
                            // reply, so the typed text stays if the server rejects it; passing
                            // contentId keeps the same entry selected.
                            if (response.code() == 200) {
                                presenter.addComment(content, commentConfig);
                                updateEditTextBodyVisible(View.GONE, null, contentId);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            MyToastUtil.showToast(getString(R.string.no_net));
                        }
                    });

                }
            }
        });

        // Pull-to-refresh empties the presenter list at once, then reloads the first page in clean
        // mode; the spinner closes after 1500 ms whether or not the reply has come.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null && presenter.datas != null) {
                    presenter.datas.clear();
                }
                getTaskDetail(0, true);
                refreshlayout.finishRefresh(1500);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page counter moves first so the request uses the new offset; onError in
                // getTaskDetail rolls it back if that page fails.
                count++;
                getTaskDetail(count * limit, false);
                // Two seconds later the list nudges up by 60 dp so newly loaded rows come into
                // view, skipped if the activity is gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            recyclerView.smoothScrollBy(0, ScreenUtil.dip2px(TaskDetailDisplayActivity.this, 60));
                        }
                    }
                }, 2000);
                refreshlayout.finishLoadmore(1500);
            }
        });
        setViewTreeObserver();

        dealUiDisplay(fromPager);
        // Starts with the keyboard down so the reply box does not open on entry.
        KeyboardUtils.hideSoftInput(edittextbody);
    }

    /**
     * Screens opened from the history list hide the fan's action button, so no new entries can be
     * added from there.
     */
    private void dealUiDisplay(String fromPager) {
        if (fromPager.equals("HistotyTaskListActivity")) {
            activity_association_action_iv.setVisibility(View.GONE);
        }
    }

    private RelativeLayout bodyLayout;

    /**
     * Watches every layout pass of the body to infer the soft keyboard height from the visible
     * window frame; a drop below 150 px closes the reply box, and any other change scrolls the
     * selected entry above the box.
     */
    private void setViewTreeObserver() {
        bodyLayout = findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Pinning the top to the status bar height keeps the visible height measured the
                // same way whether or not the frame includes the bar.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // With a 1920 px root, a 72 px status bar and a visible bottom of 1100, the
                // visible height is 1028 and keyboardH is 892; with no keyboard and a bottom of
                // 1920 it is 72, the status bar alone.
                int keyboardH = screenH - (r.bottom - r.top);
                // Layout passes that leave the keyboard height unchanged are ignored, so scrolling
                // and hiding run once per change.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();
                // The 72 px of the no-keyboard case above falls under this cutoff, which is why a
                // plain status bar never counts as an open keyboard.
                if (keyboardH < 150) {//低于150视为键盘隐藏
                    updateEditTextBodyVisible(View.GONE, null, contentId);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Row index is circlePosition + 1, the same shift used when measuring the
                    // item, and the offset puts the item's top where its bottom meets the reply
                    // box.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A first Back press with the reply box open only closes the box and its keyboard; key repeats
     * and presses with the box hidden fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null, contentId);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a like locally by appending {"id": id} to the entry's like array and marking it liked;
     * nothing happens if the id is null or the entry has no array.
     */
    @Override
    public void update2AddFavorite(int circlePosition, String id) {
        if (id != null) {
            CircleItem item = taskDetailAdapter.getDatas().get(circlePosition);
            //点赞列表中添加数据
            JSONObject thumbObj = new JSONObject();
            try {
                thumbObj.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (item.getThumbJsonArray() != null) {
                item.getThumbJsonArray().put(thumbObj);
                taskDetailAdapter.notifyDataSetChanged();
                item.setThumb(true);
            }
        }


    }

    /**
     * Removes every like object whose "id" matches and clears the liked flag when one is found;
     * objects without an id are skipped, and the adapter refreshes even when nothing matched.
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String id) {
        CircleItem item = taskDetailAdapter.getDatas().get(circlePosition);
        //删除点赞列表中的数据
        JSONArray thumbJsonArray = item.getThumbJsonArray();
        if (thumbJsonArray != null) {
            for (int i = 0; i < thumbJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = thumbJsonArray.getJSONObject(i);
                    if (jsonObject != null && !jsonObject.isNull("id") && jsonObject.getString("id").equals(id)) {
                        thumbJsonArray.remove(i);
                        item.setThumb(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        taskDetailAdapter.notifyDataSetChanged();

    }

    /**
     * Appends the new comment to the entry's list; the input is cleared even if the presenter
     * passed no item.
     */
    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        if (addItem != null) {
            CircleItem item = taskDetailAdapter.getDatas().get(circlePosition);
            //添加一条新创建的评论数据
            item.getComments().add(addItem);
            taskDetailAdapter.notifyDataSetChanged();
        }
        editText.setText("");//清空
    }


    /**
     * Removes only the first comment with a matching id and refreshes once; an unknown id changes
     * nothing.
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        List<CommentItem> commentList = taskDetailAdapter.getDatas().get(circlePosition).getComments();
        for (int i = 0; i < commentList.size(); i++) {
            if (commentId.equals(commentList.get(i).getId())) {
                commentList.remove(i);
                taskDetailAdapter.notifyDataSetChanged();
                return;
            }
        }

    }

    /**
     * Stores the entry id and reply target for later sends, shows or hides the box, then measures
     * the selected row for the keyboard scroll; passing a null config clears the target and skips
     * measuring and the hint.
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig cmtBean, String id) {
        contentId = id;
        commentConfig = cmtBean;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(cmtBean);
        if (commentConfig != null) {
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                editText.setHint(getString(R.string.response) + commentConfig.replyUser.getName());
            } else {
                editText.setHint(getString(R.string.say_something));
            }
        }
        // Focus, keyboard and fan-button changes only apply when opened from the task list; other
        // sources just change visibility and hint.
        if (fromPager.equals("TaskListActivity")) {
            if (View.VISIBLE == visibility) {
                editText.requestFocus();
                //弹出键盘
                KeyboardUtils.showSoftInput(edittextbody);
                // An open fan menu is collapsed before typing, and the action button is hidden
                // while the keyboard is up and shown again when the box closes.
                if (isClick) {
                    contentAction();
                }
                if (activity_association_action_iv != null) {
                    activity_association_action_iv.clearAnimation();
                    activity_association_action_iv.setVisibility(View.GONE);
                }


            } else if (View.GONE == visibility) {
                editText.setText("");
                //隐藏键盘
                KeyboardUtils.hideSoftInput(edittextbody);
                if (activity_association_action_iv != null) {
                    activity_association_action_iv.clearAnimation();
                    activity_association_action_iv.setVisibility(View.VISIBLE);
                }


            }
        }

    }

    /**
     * Replaces the adapter's whole list with the presenter's parsed items and stops the list's
     * refresh spinner; the play position is reset before the swap.
     */
    @Override
    public void update2loadData(List<CircleItem> circleItems) {
        recyclerView.setRefreshing(false);
        taskDetailAdapter.setCurrentPlayPosition();
        taskDetailAdapter.setDatas(circleItems);
        taskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the entry at the given adapter position and redraws the list.
     */
    @Override
    public void update2DeleteTask(int circlePosition) {
        taskDetailAdapter.getDatas().remove(circlePosition);
        taskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Computes where the selected row's top must sit so its bottom meets the reply box: with
     * screen 1920, row 400, keyboard 800 and box 120 the offset is 600; a reply adds the comment's
     * distance from the row bottom and subtracts 52 dp.
     */
    private int getListviewOffset(CommentConfig cmtBean) {
        if (cmtBean == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (cmtBean.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
            //减去标题栏的高度
            listviewOffset = listviewOffset - ScreenUtil.dip2px(this, 52);
        }
        return listviewOffset;
    }

    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig cmtBean) {
        if (cmtBean == null) {
            return;
        }
        // Layout children cover only the visible rows, so the adapter index is turned into a child
        // index by subtracting the first visible position; a row scrolled out of view yields no
        // child and keeps the old height.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(cmtBean.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (cmtBean.commentType == CommentConfig.Type.REPLY) {
            //点击的是评论/回复
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(cmtBean.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view, adding each parent's height minus the
                    // child's bottom: a comment ending at 200 in a 300 px list adds 100, and that
                    // list ending at 500 in a 520 px row adds 20, for 120 in all.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * Pausing stops any playing media in the list and forwards the pause to the detail dialog if
     * one exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (taskDetailAdapter != null) taskDetailAdapter.cleanMediaPlay();
        if (taskDetailWindowDialog != null) taskDetailWindowDialog.onPause();
    }

    /**
     * Public entry that toggles the fan menu the same way the internal calls do.
     */
    public void action() {
        contentAction();
    }


    /**
     * Opens or closes the fan menu: opening shows the four buttons and moves them out over 250 ms
     * while the action button rotates; closing reverses the moves and the rotation and hides the
     * buttons when the animation ends.
     */
    private void contentAction() {
        if (!isClick) {
            // Y is 100·√3/2, about 86.6 dp; paired with 50 dp it places buttons on a 100 dp
            // circle, since 50² + 86.6² ≈ 10000, at 60° and 30°, with the other two buttons at 100
            // dp straight up and straight left.
            final float Y = (float) ((float) 100 * Math.sqrt(3) / 2);
            fragment_association_content_select_iv.setVisibility(View.VISIBLE);
            fragment_association_content_photo_iv.setVisibility(View.VISIBLE);
            fragment_association_content_mic_iv.setVisibility(View.VISIBLE);
            fragment_association_content_text_iv.setVisibility(View.VISIBLE);

            ObjectAnimator circlePic_animationX = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationX", 0, -DensityUtil.dip2px(this, 50));
            ObjectAnimator circlePic_animationY = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationY", 0, -DensityUtil.dip2px(this, Y));

            // The photo button takes the swapped pair, 50 dp up and 86.6 dp left, despite the
            // animator names, which mirrors the select button's position.
            ObjectAnimator circleAt_animationX = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationY", 0, -DensityUtil.dip2px(this, 50));
            ObjectAnimator circleAt_animationY = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationX", 0, -DensityUtil.dip2px(this, Y));


            ObjectAnimator circleHtml_animationY = ObjectAnimator.ofFloat(fragment_association_content_text_iv, "translationY", 0, -DensityUtil.dip2px(this, 100));
            ObjectAnimator circleHtml_animationX = ObjectAnimator.ofFloat(fragment_association_content_mic_iv, "translationX", 0, -DensityUtil.dip2px(this, 100));

            Animation rotateAnimation = AnimationUtils.loadAnimation(TaskDetailDisplayActivity.this, R.anim.association_rote);
            rotateAnimation.setFillAfter(true);
            activity_association_action_iv.startAnimation(rotateAnimation);

            AnimatorSet animatorset = new AnimatorSet();
            animatorset.setDuration(250);
            // All six animators run together on the shared 250 ms duration.
            animatorset.play(circlePic_animationX).with(circlePic_animationY).with(circleAt_animationX).with(circleAt_animationY).with(circleHtml_animationY).with(circleHtml_animationX);
            animatorset.start();
            isClick = !isClick;
        } else {
            // The close branch starts each button from its open offset and returns it to zero,
            // with the reverse rotation on the action button.
            Animation rotateAnimation = AnimationUtils.loadAnimation(TaskDetailDisplayActivity.this, R.anim.association_rote_return);
            rotateAnimation.setFillAfter(true);
            activity_association_action_iv.startAnimation(rotateAnimation);

            ObjectAnimator circlePic_animationX = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationX", -DensityUtil.dip2px(this, 50), 0);
            ObjectAnimator circlePic_animationY = ObjectAnimator.ofFloat(fragment_association_content_select_iv, "translationY", -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)), 0);

            ObjectAnimator circleAt_animationX = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationY", -DensityUtil.dip2px(this, 50), 0);
            ObjectAnimator circleAt_animationY = ObjectAnimator.ofFloat(fragment_association_content_photo_iv, "translationX", -DensityUtil.dip2px(this, (float) (100 * Math.sqrt(3) / 2)), 0);

            ObjectAnimator votableObjectAnimator = ObjectAnimator.ofFloat(fragment_association_content_text_iv, "translationY", -DensityUtil.dip2px(this, 100), 0);
            ObjectAnimator topicObjectAnimator = ObjectAnimator.ofFloat(fragment_association_content_mic_iv, "translationX", -DensityUtil.dip2px(this, 100), 0);

            AnimatorSet animatorset = new AnimatorSet();
            animatorset.setDuration(250);
            animatorset.play(circlePic_animationX).with(circlePic_animationY).with(circleAt_animationX).with(circleAt_animationY).with(votableObjectAnimator).with(topicObjectAnimator);
            // Buttons are hidden only when the return movement ends, so they stay visible while
            // sliding back.
            animatorset.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    fragment_association_content_select_iv.setVisibility(View.GONE);
                    fragment_association_content_photo_iv.setVisibility(View.GONE);
                    fragment_association_content_mic_iv.setVisibility(View.GONE);
                    fragment_association_content_text_iv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorset.start();

            isClick = !isClick;
        }

    }


    /**
     * Dispatches a fan-button click by view id: photos and camera first ask for their permissions,
     * voice asks inside selectAudio, and text opens the text entry screen directly with the task
     * and project ids.
     */
    @SuppressLint("ResourceAsColor")
    public void contentAction(View view) {
        switch (view.getId()) {
            case R.id.fragment_association_content_select_iv: //图片


                AndPermission.with(TaskDetailDisplayActivity.this)
                        .permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        )
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                selectPic();

                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                dialog = new CustomDialog(TaskDetailDisplayActivity.this);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(getString(R.string.open_permission));
                                for (String deniedPermission : deniedPermissions) {
                                    if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        stringBuilder.append(getString(R.string.read_and_write_permission));
                                    }
                                    if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                                        stringBuilder.append(getString(R.string.photo_permission));
                                    }
                                }

                                // The last character of the built text is dropped before the
                                // closing sentence is appended.
                                String message = stringBuilder.substring(0, stringBuilder.length() - 1);
                                dialog.setMessage(message + getString(R.string.to_use_function_normal));
                                dialog.setTitle(getString(R.string.permission_application));
                                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        JumpPermissionManagementUtils.GoToSetting(TaskDetailDisplayActivity.this);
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
                        })
                        .start();
                break;
            // Camera capture also needs the microphone, so the same dialog here can list audio
            // access too.
            case R.id.fragment_association_content_photo_iv:   //相机

                AndPermission.with(TaskDetailDisplayActivity.this)
                        .permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        )
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                camera();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                dialog = new CustomDialog(TaskDetailDisplayActivity.this);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(getString(R.string.open_permission));
                                for (String deniedPermission : deniedPermissions) {
                                    if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        stringBuilder.append(getString(R.string.read_and_write_permission));
                                    }
                                    if (deniedPermission.equals(Manifest.permission.CAMERA)) {
                                        stringBuilder.append(getString(R.string.photo_permission));
                                    }
                                    if (deniedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                                        stringBuilder.append(getString(R.string.mic_permission));
                                    }
                                }

                                String message = stringBuilder.substring(0, stringBuilder.length() - 1);
                                dialog.setMessage(message + getString(R.string.to_use_function_normal));
                                dialog.setTitle(getString(R.string.permission_application));
                                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        JumpPermissionManagementUtils.GoToSetting(TaskDetailDisplayActivity.this);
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
                        })
                        .start();
                break;
            case R.id.fragment_association_content_mic_iv:    //语音

                selectAudio();
                break;
            // Text entries need no permission; the "type" extra tells the send screen this is a
            // text entry.
            case R.id.fragment_association_content_text_iv: //文本框

                Intent sendContent = new Intent(TaskDetailDisplayActivity.this, TaskSendContentActivity.class);
                sendContent.putExtra("tid", tid);
                sendContent.putExtra("pid", pid);
                sendContent.putExtra("type", "text");
                startActivity(sendContent);
                break;
        }

    }

    /**
     * Opens the camera screen for this task and project with a fixed sidType; clipping is offered
     * for every subject except "mu".
     */
    private void camera() {
        Intent createProjectActivity = new Intent(TaskDetailDisplayActivity.this, TaskCameraActivity.class);
        createProjectActivity.putExtra("tid", tid);
        createProjectActivity.putExtra("pid", pid);
        //MUSCR
        boolean isMUSCR = StringUtils.equals("mu", subject);
        createProjectActivity.putExtra("showClip", !isMUSCR);
        //initialize task sidtype
        createProjectActivity.putExtra("sidType", "100014");
        startActivity(createProjectActivity);
    }
    /**
     * Clears any stored "imageList" preference entry before opening the picture screen for this
     * task and project.
     */
    private void selectPic() {
        SPUtils.getInstance().remove("imageList");
        Intent createProjectActivity = new Intent(TaskDetailDisplayActivity.this, TaskSelectPictureActivity.class);

        createProjectActivity.putExtra("tid", tid);
        createProjectActivity.putExtra("pid", pid);
        //initialize task sidtype
        createProjectActivity.putExtra("sidType", "100014");
        startActivity(createProjectActivity);
    }
    /**
     * Asks for storage and microphone access, then opens the voice entry screen with the task and
     * project ids and the same fixed sidType; on denial it shows the same settings dialog, naming
     * only storage and microphone.
     */
    private void selectAudio() {
        AndPermission.with(TaskDetailDisplayActivity.this)
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        Intent createProjectActivtiy = new Intent(TaskDetailDisplayActivity.this, TaskIssueVoiceActivity.class);
                        createProjectActivtiy.putExtra("tid",tid);
                        createProjectActivtiy.putExtra("pid",pid);
                        //initialize task sidtype
                        createProjectActivtiy.putExtra("sidType", "100014");
                        startActivity(createProjectActivtiy);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        dialog = new CustomDialog(TaskDetailDisplayActivity.this);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(getString(R.string.open_permission));
                        for (String deniedPermission : deniedPermissions) {
                            if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                stringBuilder.append(getString(R.string.read_and_write_permission));
                            }
                            if (deniedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                                stringBuilder.append(getString(R.string.mic_permission));
                            }
                        }

                        String message = stringBuilder.substring(0, stringBuilder.length() - 1);
                        dialog.setMessage(message + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(TaskDetailDisplayActivity.this);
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
                })
                .start();
    }
}
