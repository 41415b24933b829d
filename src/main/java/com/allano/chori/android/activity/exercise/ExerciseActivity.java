/*
 * Runs an exercise session from a JSON array of questions passed in the Intent extra "questions",
 * showing one question at a time and moving with the Pre and Next buttons. loadingExercise reads
 * each question's "type", resets the per-question state, hides every panel and fills the matching
 * one (choice, pair, dnd, gapfilling, suite, melody or lyrics creation, singing, rhythm,
 * structural, fillcolor), restoring any answer already given. Answers arrive from list clicks, the
 * drag listener, EventBus subscribers and the "havaAnswer" broadcast; each writes
 * selectedAnswerMap under the question index as a string and enables or disables Next. Leaving a
 * question stops media and appends a statistics record through storgeStatData, and confirming the
 * last question sends all records and passes the answer, standard answer, score and id maps to
 * CountScoreUtils. EventBus is registered in initBindView and unregistered in onDestroy, and
 * loadingExercise relies on the views bound in initViews.
 */
package com.allano.chori.android.activity.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivia.steam.stat.SteamAgent;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.question.DndUtils;
import com.allano.chori.android.activity.exercise.question.GapfillingUtils;
import com.allano.chori.android.activity.exercise.question.PairUtils;
import com.allano.chori.android.activity.pictureviewer.ImagePagerActivity;
import com.allano.chori.android.activity.pictureviewer.PictureConfig;
import com.allano.chori.android.adapter.ExerciseAdapter;
import com.allano.chori.android.adapter.SuiteDisplayAdapter;
import com.allano.chori.android.bean.CheckboxCheckBean;
import com.allano.chori.android.bean.SerializableHashMap;
import com.allano.chori.android.bean.SerializableObjectMap;
import com.allano.chori.android.event.ExamEvent;
import com.allano.chori.android.event.FillColorEvent;
import com.allano.chori.android.event.GapfillingFocusEvent;
import com.allano.chori.android.event.GapfillingWatcherEvent;
import com.allano.chori.android.event.RecordPermissionEvent;
import com.allano.chori.android.event.RhythmAnswerEvent;
import com.allano.chori.android.event.SingingEvent;
import com.allano.chori.android.event.StructuralEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.listener.DragFinishListener;
import com.allano.chori.android.utils.Base64ToByteUtils;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.CountScoreUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.ExerciseStatUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.DragLayout;
import com.allano.chori.android.view.MyListView;
import com.allano.chori.android.view.drag.DragOption;
import com.allano.chori.android.view.drag.DragScrollView;
import com.allano.chori.android.view.drag.DragUtils;
import com.allano.chori.android.view.exam.QuestionSingView;
import com.allano.chori.android.view.exam.QuestionTitle;
import com.allano.chori.android.view.exam.rhythm.RhythmView;
import com.allano.chori.android.view.line.DrawLineView;
import com.allano.chori.android.view.structural.TuoZhuaiActivity;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nex3z.flowlayout.FlowLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习页
 */
public class ExerciseActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_exercise_pre;
    /**
     * Next also acts as the submit button: it is relabelled complete_test on the last question,
     * and its enabled state is what tells the user whether the current question has an acceptable
     * answer, so every answer path below toggles it.
     */
    private TextView btn_exercise_next;
    /**
     * Holds the options of single, multi and judge questions; setListViewHeightBasedOnChildren
     * gives it its full content height so it can sit inside sv_choice_type.
     */
    private MyListView lv_option_display;
    private ImageView iv_question_type;
    /**
     * Outer scroll view shared by the choice, suite and melody or lyrics panels, so each of those
     * branches makes it visible and scrolls it back to the top.
     */
    private ScrollView sv_choice_type;
    /**
     * Its lines and leftOptins lists are read by renderSubmitBtnClickable to turn the drawn
     * connections into the "pair" answer.
     */
    private DrawLineView draw_line_view;
    private RelativeLayout draw_line_layout;
    /**
     * Its finish listener, set in initViews, writes the "drag" answer after every drop.
     */
    private DragLayout drag_layout;
    private DragScrollView sc_drag;
    private LinearLayout drag_layout_title_ll;
    private LinearLayout drag_layout_end_ll;
    private ScrollView sv_gap;
    private LinearLayout ll_gap;
    /**
     * Shows the 1-based position of the loaded question; tvExerciseNumber shows the total count of
     * the array.
     */
    private TextView tvIndex;
    private TextView tvExerciseNumber;
    private ListView lv_suite_display;//套题练习的listview
    private Button btn_into_create_exercise;
    //图片题
    private LinearLayout ll_create_exercise_display;//展示图片练习的回答结果
    private Button btn_stave;//五线谱
    private Button btn_simple;//简谱
    private ImageView iv_create_pic;//展示图片

    /**
     * Parsed once from the "questions" extra; each element is a question object with fields such
     * as type, question, o1, o2, answer and children.
     */
    private JSONArray exerciseJsonArray = null;//题目内容
    private String exerciseData;
    private String user;//用户ID
    private int gender;
    private String schoolId;//aId
    private int grade;
    private int mClass;
    private String eId;//练习题集ID
    private String lId;//课程ID
    /**
     * Set from the loaded question on every call to loadingExercise, and read later by click
     * handlers, answer subscribers and storgeStatData, so it always names the type of the question
     * on screen.
     */
    private String type; // 题目类型
    private String subject;
    private String press;
    private int unit;
    /**
     * Both questionId and parentId take the question's "_id"; parentId is written as "parent" into
     * the records of suite children.
     */
    private String questionId;
    private String parentId;
    /**
     * Zero when the question has no "lesson"; storgeStatData and dealSuiteData leave the "lesson"
     * field out of a record when it is zero.
     */
    private int lesson;
    /**
     * Keyed by the Integer question index, filled with getQuestionScore when a question is loaded;
     * getStruScore reads it to award the full score.
     */
    private Map scoreMap = new HashMap();//每道题的分值
    /**
     * Keyed by the Integer index, unlike selectedAnswerMap; the value type depends on the
     * question: a JSONArray for choice and gapfilling, a JSONObject for pair, dnd and singing, and
     * a map with "correct" and "wrong" colour arrays for fillcolor.
     */
    private Map correctAnswerMap = new HashMap<>();//每道题的标准答案
    private Map idMap = new HashMap();//每道题的ID
    /**
     * This class never writes this map; it is only handed to SuiteDisplayAdapter and
     * CountScoreUtils.
     */
    private Map<String, List> suiteIdMap = new HashMap<>();//每个套题下小题的ID
    /**
     * Keyed by the question index as a string, for example "3"; each value is a map holding the
     * answer under the question type ("single", "multi", "judge", "pair", "drag", "gapfilling",
     * "suite", "rhythm", "structural", "fillcolor", "sing", "melody" or "lyrics"). Whether a key
     * is present decides if Next is enabled on navigation.
     */
    private Map<String, Map> selectedAnswerMap = new HashMap<>();//已选答案
    /**
     * Replaced by an empty array on each load and filled only for choice and gapfilling questions;
     * storgeStatData records it as "standardAnswer" for those types.
     */
    private JSONArray standardAnswerJsonArray;//标准答案
    /**
     * Changed by loadingExercise only when the loaded question has a "question" object, and used
     * as the key for every answer written while that question is on screen.
     */
    private int currentExerciseIndex = 0;//当前正在练习的题的位置
    /**
     * Array form of the user's answer, written for choice clicks and complete gap input;
     * userAnswerJsonObject is the object form and only a complete pair answer writes it.
     */
    private JSONArray userAnswerJsonArray;//用户的回答
    private JSONObject userAnswerJsonObject;
    /**
     * One CheckboxCheckBean per option of the current choice question, shared with
     * ExerciseAdapter; rebuilt empty on every load, so onClick sees the options of the question
     * just loaded.
     */
    private List<CheckboxCheckBean> mDatas;
    /**
     * Filled once by initLine: six line images in lineTitleBitmap1 and eight in lineTitleBitmap2.
     */
    private List<Bitmap> lineTitleBitmap1 = new ArrayList<>();
    private List<Bitmap> lineTitleBitmap2 = new ArrayList<>();

    //拖拽
    private List<DragOption> dragOptions = new ArrayList<>();//可移动的选项
    /**
     * fixViews, endViews and dragViews are filled by DndUtils when a dnd question is built;
     * endViews and dragViews are also handed to sc_drag.
     */
    private List<View> fixViews = new ArrayList<>();//需要拖拽的固定区域(flowlayout)
    private List<FlowLayout> endViews = new ArrayList<>();//加入答案应添加到的flowlayout
    private List<View> dragViews = new ArrayList<>();
    /**
     * Maps each gap's editInputID, as a string, to its trimmed text. Replaced on each load, and
     * for a gapfilling question with a saved answer it becomes that saved map, so typing edits the
     * stored answer directly.
     */
    private Map<String, String> inputInf = new HashMap<>();//填空题中输入内容

    private int defScore = 1;//默认分值
    /**
     * Standard answer object used by pair, dnd and singing questions; reset to an empty object on
     * each load.
     */
    JSONObject standardAnswerJsonObject;
    /**
     * Shared by the submit, exit and permission dialogs, so only the last one created is dismissed
     * in onDestroy.
     */
    CustomDialog dialog;

    //上传数据
    public RelativeLayout rl_main_view;//主要内容
    /**
     * enterTime is set when a question loads and exitTime when the user leaves it; both go into
     * that question's statistics record.
     */
    private long enterTime;//进入的时间
    private long exitTime;//退出的时间
    /**
     * Fresh arrays on every load; showQuestionTitle hands them to the title view and stopPlayers
     * passes mediaPauseTime to preBtnClick, so the record holds the play and pause times of this
     * question only.
     */
    private JSONArray mediaPlayTime;//媒体开始播放时间
    private JSONArray mediaPauseTime;//媒体暂停时间
    private String mLastResult;//上一次的结果
    /**
     * aqStatJsonObject is rebuilt for every record, while aqStatJsonArray collects records for the
     * whole session and is sent on submit; each departure appends, so a question visited twice
     * yields two records.
     */
    private JSONObject aqStatJsonObject;
    private JSONArray aqStatJsonArray = new JSONArray();
    private ExerciseAdapter exerciseAdapter;

    /**
     * The "children" of the current question; like currentExerciseIndex it changes only when the
     * question has a "question" object.
     */
    JSONArray suiteJsonArray = null;//套题包含的小题
    /**
     * Maps a suite child's "_id" to its statistics entries; reset on each load and handed to
     * SuiteDisplayAdapter, which is the only writer shown.
     */
    private Map<String, JSONArray> suitStatMap;

    /**
     * Set true at the end of each load and false just before the explicit gapTypeStat call on
     * departure, so a focus-loss event that follows is not counted a second time by gapFocus.
     */
    private boolean editUnfouce = true;//焦点离开时是否统计
    /**
     * Set by gapWatcher; storgeStatData copies gapfilling statistics into the record only when it
     * is true.
     */
    private boolean editHasChange = false;//填空题内容改变的标志位
    /**
     * True after each load; gapWatcher clears statMap on the first text change and then sets this
     * false.
     */
    private boolean isFirstIntoEditText = true;//是否是第一次进入输入框

    public QuestionTitle sv_choice_title;
    public QuestionTitle draw_line_title;
    public QuestionTitle sc_drag_title;
    public QuestionTitle sv_gap_title;
    public QuestionSingView exercise_sing_view;
    public ScrollView exercise_sing_sv;
    public QuestionTitle exercise_sing_title, exercise_str_title;

    /**
     * Score text from the singing service; reset to "0" before each scoring request.
     */
    private String singingSCore;//跟唱成绩
    /**
     * Index of the question a recording was made for, captured when the upload starts so the later
     * score is stored against it.
     */
    private int singingIndex;//跟唱录音所属的题的位置
    private CustomPopWindow uploadWindow;
    private TextView tvReSing;
    private TextView tvUpload;
    /**
     * Last option tapped on a single or judge question, -1 after a load; it stops a repeated tap
     * on the same option from being counted again in the statistics.
     */
    int lastSinglePosition = -1;//最后一次点击的单选题

    //上一次点击填空的focus
    private EditText lastFouceEt;
    private int lastFoucePosition;
    //创作题
    private JSONObject createExerciseInf = null;//创作题的基本信息
    /**
     * Options of the current question; for judge questions o1 is replaced by two built-in options,
     * and for creation questions element 0 holds "url" and any "snapshotUrl1" or "snapshotUrl2".
     */
    JSONArray o1FieldOfQuestion = null;//o1的内容
    JSONArray o2FieldOfQuestion = null;//o2的内容
    //记录上一次点击的类型
    private int lastCreateType = 1;
    private final static int STAVE_TAG = 0x01;
    private final static int SIMPLE_TAG = 0x02;

    /**
     * Shows the score from getQuestionScore as "(N分)".
     */
    public TextView tv_question_score;

    /**
     * Set by releasePlayers when it pauses the singing view; onResume clears it and restarts
     * playback.
     */
    private boolean isPuase = false;//是否跟唱试听时暂停
    public RhythmView rtv_rhythm;
    public QuestionTitle exercise_rhy_title;
    public ScrollView sv_rhy;

    //选择结构
    LinearLayout llStructural;
    TextView tvStructural;
    GridView gvStructural;
    RelativeLayout rlShowStr;
    RelativeLayout rlFillMain;
    /**
     * Filled by PairUtils.renderLineOptions for pair questions; storgeStatData copies their "o1"
     * and "o2" arrays into the record.
     */
    JSONObject leftJsonObject, rightJsonObject;
    ImageView ivFillColorBg;
    ImageView ivFillColorStart;
    ScrollView svFillColor;
    QuestionTitle exerciseFillTitle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.after_school_test));

        EventBus.getDefault().register(this);
        initData();

    }


    /**
     * If the "questions" extra is missing or not a JSON array, parsing throws, the catch only
     * logs, and no question is shown.
     */
    private void initData() {
        try {
            //从上级页获得题目
            eId = getIntent().getStringExtra("eId");
            exerciseData = getIntent().getStringExtra("questions");
            exerciseJsonArray = new JSONArray(exerciseData);

            //记录练习开始的时间
            beginExericeTime = System.currentTimeMillis();

            initViews();
            initLine();
            // Only this first call passes true, which disables Next on question 0 until it is
            // answered.
            loadingExercise(currentExerciseIndex, exerciseJsonArray,true);

            //首次进来获得用户的信息
            String user_info = SPUtils.getInstance().getString("user_info");
            if (user_info != null) {
                JSONObject userInfo = new JSONObject(user_info);
                user = userInfo.optString("_id");
                schoolId = userInfo.optString("aId");
                gender = userInfo.optInt("gender");
                grade = userInfo.optInt("grade");
                mClass = userInfo.optInt("klass");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the line images once per activity; lineTitleBitmap2 holds the same six images plus
     * two more.
     */
    private void initLine() {
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line1));
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line2));
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line3));
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line4));
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line5));
        lineTitleBitmap1.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line6));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line1));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line2));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line3));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line4));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line5));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line6));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line7));
        lineTitleBitmap2.add(BitmapFactory.decodeResource(getResources(),
                R.drawable.line8));
    }

    /**
     * Binds the fixed panels and wires their listeners; it must run before loadingExercise, which
     * writes to these views.
     */
    private void initViews() {
        btn_exercise_pre = (TextView) findViewById(R.id.btn_exercise_pre);
        btn_exercise_next = (TextView) findViewById(R.id.btn_exercise_next);

        lv_option_display = (MyListView) findViewById(R.id.lv_option_display);

        iv_question_type = (ImageView) findViewById(R.id.iv_question_type);
        sv_choice_type = (ScrollView) findViewById(R.id.sv_choice_type);
        //连线题
        draw_line_view = (DrawLineView) findViewById(R.id.draw_line_view);
        draw_line_layout = (RelativeLayout) findViewById(R.id.draw_line_layout);

        //拖拽题
        drag_layout = (DragLayout) findViewById(R.id.drag_layout);
        sc_drag = (DragScrollView) findViewById(R.id.sc_drag);
        drag_layout_title_ll = (LinearLayout) findViewById(R.id.drag_layout_title_ll);
        drag_layout_end_ll = (LinearLayout) findViewById(R.id.drag_layout_end_ll);

        //填空
        sv_gap = (ScrollView) findViewById(R.id.sv_gap);
        ll_gap = (LinearLayout) findViewById(R.id.ll_gap);

        tvIndex = (TextView) findViewById(R.id.tv_current_index);
        tvExerciseNumber = (TextView) findViewById(R.id.tv_exercise_num);

        drag_layout.setDragFinishListener(new DragFinishListener() {
            @Override
            public void onDragFinish() {
                // Only a fully placed drag stores a real answer. A partial drag still stores an
                // entry, but with an empty object, and loadingExercise treats an empty "drag"
                // object as unanswered when the question is shown again.
                if (DndUtils.isAllDraged(drag_layout)) {
                    JSONObject dragAnswers = DndUtils.getDragAnswers(drag_layout);
                    Map answerMap = new HashMap<>();
                    answerMap.put("drag", dragAnswers);
                    selectedAnswerMap.put("" + currentExerciseIndex, answerMap);
                    btn_exercise_next.setEnabled(true);
                } else {
                    JSONObject dragAnswers = new JSONObject();
                    Map answerMap = new HashMap<>();
                    answerMap.put("drag", dragAnswers);
                    selectedAnswerMap.put("" + currentExerciseIndex, answerMap);
                    btn_exercise_next.setEnabled(false);
                }
            }
        });

        btn_exercise_pre.setOnClickListener(this);
        btn_exercise_next.setOnClickListener(this);

        //套题页
        lv_suite_display = (ListView) findViewById(R.id.lv_suite_display);
        btn_into_create_exercise = (Button) findViewById(R.id.btn_into_create_exercise);
        btn_into_create_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击按钮跳到回答页面
                Intent detailIntent = new Intent(ExerciseActivity.this, CreateExerciseWebviewActivity.class);

                // Sends the question with its current mode and index; the answer comes back
                // through the "havaAnswer" broadcast handled by receiver.
                try {
                    createExerciseInf.put("mode", lastCreateType);//修改类型：1、五线谱 2、简谱
                    createExerciseInf.put("position", currentExerciseIndex);
                    String judgeCreate = "";
                    if (type.equals("lyrics")) {
                        judgeCreate = "firstLyrics";
                    } else if (type.equals("melody")) {
                        judgeCreate = "firstMelody";
                    }
                    // A per-type flag in SPUtils makes "isFirst" true only on the first melody or
                    // lyrics question ever opened on the device; the flag is set before the screen
                    // starts.
                    if (!SPUtils.getInstance().getBoolean(judgeCreate)) {
                        createExerciseInf.put("isFirst",true);
                        SPUtils.getInstance().put(judgeCreate,true);
                    }else{
                        createExerciseInf.put("isFirst",false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                detailIntent.putExtra("createExerciseInf", createExerciseInf.toString());
                startActivity(detailIntent);
            }
        });
        ll_create_exercise_display = (LinearLayout) findViewById(R.id.ll_create_exercise_display);
        btn_stave = (Button) findViewById(R.id.btn_stave);
        btn_stave.setOnClickListener(this);
        btn_simple = (Button) findViewById(R.id.btn_simple);
        btn_simple.setOnClickListener(this);
        iv_create_pic = (ImageView) findViewById(R.id.iv_create_pic);
        // Opens the larger image of whichever notation, stave or simple, was last selected.
        iv_create_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookLargeImage(lastCreateType);
            }
        });

        //注册BroadcastReceiver
        registerReceiver();
    }

    /**
     * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, which limits
     * delivery to broadcasts from within the app; older versions use the plain call.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("havaAnswer");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Receives the result of the creation screen as a JSON string in "answerInf". It is stored
     * under currentExerciseIndex rather than the "position" sent out, so it belongs to whichever
     * question is on screen when it arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("havaAnswer")) {
                String answerInf = intent.getStringExtra("answerInf");
                dealNewCreateData(answerInf);
                displayHaveAnswerCreate();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pre: stop every media source, prepare Next for the previous question, record the
            // current question's statistics, then load the previous one.
            case R.id.btn_exercise_pre:
                if (exerciseAdapter != null) {
                    exerciseAdapter.cleanMediaPlay();
                }

                PairUtils.clearMedia();
                DragUtils.clearMedia();

                if (rtv_rhythm != null) {
                    rtv_rhythm.clearMedia();
                }
                // loadingExercise re-enables Next only for some types, so Next is enabled here
                // ahead of time when the previous question already has a saved answer.
                if (selectedAnswerMap.size() > 0 && selectedAnswerMap.containsKey(""  + (currentExerciseIndex - 1))) {
                    btn_exercise_next.setEnabled(true);
                }
                stopPlayers();

                if (exerciseAdapter != null) {
                    exerciseAdapter.cleanMediaPlay();
                }
                btn_exercise_next.setText(getString(R.string.next_question));
                //退出题目的时间
                exitTime = System.currentTimeMillis();
                if (type.equals("gapfilling")) {
                    ExerciseStatUtils.gapTypeStat(statMap, lastFouceEt, lastFoucePosition);
                    editUnfouce = false;
                }
                // Statistics must be stored before loadingExercise, because loading overwrites
                // type, statMap, enterTime and the answer fields with the values of the next
                // question.
                storgeStatData();
                loadingExercise(currentExerciseIndex - 1, exerciseJsonArray,false);
                break;
            // Next has three cases: moving onto the last question, submitting from the last
            // question, or a plain advance. With 5 questions, index 3 loads index 4 and relabels
            // the button, and index 4 opens the submit dialog.
            case R.id.btn_exercise_next:
                //有选择答案才能点击下一题，如果有漏选的题目不允许交卷
                if (exerciseAdapter != null) {
                    exerciseAdapter.cleanMediaPlay();
                }

                PairUtils.clearMedia();
                DragUtils.clearMedia();
                if (rtv_rhythm != null) {
                    rtv_rhythm.clearMedia();
                }
                // Next starts disabled when the question about to be shown has no saved answer;
                // the answer handlers enable it again.
                if (selectedAnswerMap.size() <= 0 || !selectedAnswerMap.containsKey(""+(currentExerciseIndex +1))) {
                    btn_exercise_next.setEnabled(false);
                }
                stopPlayers();

                //退出题目的时间
                exitTime = System.currentTimeMillis();
                //交卷计算结果，跳到下一页面
                if (currentExerciseIndex == (exerciseJsonArray.length() - 2)) {
                    if (type.equals("gapfilling")) {
                        editUnfouce = false;
                        ExerciseStatUtils.gapTypeStat(statMap, lastFouceEt, lastFoucePosition);
                    }
                    storgeStatData();

                    loadingExercise(currentExerciseIndex + 1, exerciseJsonArray,false);
                    btn_exercise_next.setText(getString(R.string.complete_test));

                    // mDatas now holds the options of the last question, just rebuilt by
                    // loadingExercise. One checked option enables Next; if every option is
                    // unchecked and there are options, Next is disabled. Non-choice questions have
                    // an empty list, so this loop changes nothing for them.
                    int emptyAnswerNumber = 0;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).isChecked()) {
                            btn_exercise_next.setEnabled(true);
                        } else {
                            ++emptyAnswerNumber;
                        }
                    }

                    if (emptyAnswerNumber == mDatas.size() && mDatas.size() != 0) {
                        btn_exercise_next.setEnabled(false);
                    }
                } else if (currentExerciseIndex == (exerciseJsonArray.length() - 1)) {
                    dialog = new CustomDialog(ExerciseActivity.this);
                    dialog.setMessage(getString(R.string.confirm_submit));
                    // On confirm, the last question's statistics are added, all records are sent
                    // to the statistics agent under the user id with the current time as the event
                    // name, and scoring starts only when a network is available.
                    dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.reMoveClick();
                            if (type.equals("gapfilling")) {
                                editUnfouce = false;
                                ExerciseStatUtils.gapTypeStat(statMap, lastFouceEt, lastFoucePosition);
                            }
                            storgeStatData();

                            Map user_aqMap = new HashMap();
                            if (aqStatJsonArray != null && aqStatJsonArray.length() > 0) {
                                user_aqMap.put(user, aqStatJsonArray);//单个用户的习题所有信息
                                SteamAgent.event(System.currentTimeMillis() + "", user_aqMap);
                            }
                            //显示估算分
                            if (NetworkUtils.isNetworkAvailable(ExerciseActivity.this)) {
                                CountScoreUtils.getTotalScore(selectedAnswerMap, correctAnswerMap, beginExericeTime, ExerciseActivity.this, ExerciseActivity.this, eId, scoreMap, idMap, exerciseJsonArray, suiteIdMap);
                            } else {
                                MyToastUtil.showToast(getString(R.string.no_net));
                            }
                        }


                    });
                    // Cancel leaves the user on the last question with Next enabled so the dialog
                    // can be opened again.
                    dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (exercise_sing_view != null) {
                                exercise_sing_view.setShow(true);
                            }
                            dialog.dismiss();
                            btn_exercise_next.setEnabled(true);
                        }
                    });

                    dialog.show();
                } else {
                    if (type.equals("gapfilling")) {
                        editUnfouce = false;
                        ExerciseStatUtils.gapTypeStat(statMap, lastFouceEt, lastFoucePosition);
                    }
                    storgeStatData();
                    btn_exercise_pre.setEnabled(true);
                    loadingExercise(currentExerciseIndex + 1, exerciseJsonArray,false);
                }
                break;
            // Both notation buttons swap the highlighted style and show the image for their
            // notation; renderCreateImage also records the choice in lastCreateType.
            case R.id.btn_stave:
                btn_stave.setTextColor(Color.parseColor("#ffffff"));
                btn_stave.setBackgroundResource(R.drawable.border_create_btn_select);
                btn_simple.setTextColor(Color.parseColor("#000000"));
                btn_simple.setBackgroundColor(Color.parseColor("#ffffff"));
                renderCreateImage(o1FieldOfQuestion, STAVE_TAG);
                break;
            case R.id.btn_simple:
                btn_simple.setTextColor(Color.parseColor("#ffffff"));
                btn_simple.setBackgroundResource(R.drawable.border_create_btn_select);
                btn_stave.setTextColor(Color.parseColor("#000000"));
                btn_stave.setBackgroundColor(Color.parseColor("#ffffff"));
                renderCreateImage(o2FieldOfQuestion, SIMPLE_TAG);
                break;
            default:
                break;
        }
    }

    /**
     * @param questionInex 要加载的题的序号
     * @param questionJa   所有题组成的json数组
     */
    private void loadingExercise(int questionInex, JSONArray questionJa, boolean isShowLast) {
        // Any index outside the array, or an empty or null array, returns before touching the
        // views, so Pre on the first question and Next past the last do nothing.
        if (questionJa == null) {
            return;
        }
        if (questionJa.length() <= 0) {
            return;
        }
        if (questionInex < 0) {
            return;
        }
        if (questionInex >= questionJa.length()) {
            return;
        }

        tvIndex.setText("" + (questionInex + 1));
        tvExerciseNumber.setText("" + questionJa.length());

        // Pre is disabled on question 0; when the session has only one question, Next is labelled
        // complete_test immediately.
        if (questionInex == 0) {
            btn_exercise_pre.setEnabled(false);
            if (isShowLast) {
                btn_exercise_next.setEnabled(false);
            }
            if (questionJa.length() == 1) {
                btn_exercise_next.setText(getString(R.string.complete_test));
            }
        } else {
            btn_exercise_pre.setEnabled(true);
        }

        try {
            JSONObject questionJo = (JSONObject) questionJa.get(questionInex);
            // mDatas and inputInf are rebuilt before the type check, so options and gap text never
            // carry over from the previous question.
            mDatas = new ArrayList<>();//初始化"当前选择题的选项"数组
            inputInf = new HashMap<>();

            type = questionJo.optString("type");

            subject = questionJo.optString("subject");
            // "press" and "unit" take the first element of their arrays; when absent the value
            // from the previous question is kept, and a present value that is not an array throws
            // into the catch.
            if (!questionJo.isNull("press")) {
                press = questionJo.getJSONArray("press").getString(0);
            }
            if (!questionJo.isNull("unit")) {
                unit = questionJo.getJSONArray("unit").getInt(0);
            }
            if (!questionJo.isNull("_id")) {
                questionId = questionJo.getString("_id");
                idMap.put(questionInex, questionId);
                parentId = questionJo.getString("_id");
            }
            if (!questionJo.isNull("lesson")) {
                lesson = questionJo.optInt("lesson");
            } else {
                lesson = 0;
            }
            // Holds the displayed question content; the index, o1, o2 and children are updated
            // only when it exists, otherwise they keep the previous question's values.
            JSONObject exerciseContentJo = questionJo.optJSONObject("question");
            //exerciseContentJo是题本身的信息
            if (exerciseContentJo != null) {
                currentExerciseIndex = questionInex;
                o1FieldOfQuestion = questionJo.optJSONArray("o1");
                o2FieldOfQuestion = questionJo.optJSONArray("o2");
                suiteJsonArray = questionJo.optJSONArray("children");
            }

            // optString returns an empty string rather than null, so this block runs for every
            // question; an empty or unknown type hides every panel and shows none.
            if (type != null) {
                enterTime = System.currentTimeMillis();
                mediaPlayTime = new JSONArray();
                mediaPauseTime = new JSONArray();
                statMap = new HashMap<>();
                suitStatMap = new HashMap<>();
                leftJsonObject = new JSONObject();
                rightJsonObject = new JSONObject();

                editHasChange = false;
                isFirstIntoEditText = true;
                userAnswerJsonArray = new JSONArray();
                userAnswerJsonObject = new JSONObject();
                standardAnswerJsonArray = new JSONArray();
                standardAnswerJsonObject = new JSONObject();
                createExerciseInf = null;
                lastSinglePosition = -1;

                // Every panel is hidden first and the branch for the current type reveals only its
                // own.
                sc_drag.setVisibility(View.GONE);
                draw_line_view.setVisibility(View.GONE);
                sv_gap.setVisibility(View.GONE);
                lv_option_display.setVisibility(View.GONE);
                exercise_sing_sv.setVisibility(View.GONE);
                lv_suite_display.setVisibility(View.GONE);
                ll_create_exercise_display.setVisibility(View.GONE);
                sv_choice_type.setVisibility(View.GONE);
                sv_rhy.setVisibility(View.GONE);
                llStructural.setVisibility(View.GONE);
                svFillColor.setVisibility(View.GONE);
                tv_question_score.setText("(" + getQuestionScore(questionJo) + "分)");
                // Single, multi and judge share the option list; the type only changes the icon,
                // the option source and the click rules.
                if (StringUtils.equals("single", type)||StringUtils.equals("multi", type)||StringUtils.equals("judge", type)) {
                    showQuestionTitle(sv_choice_title, exerciseContentJo, currentExerciseIndex);
                    if (!questionJo.isNull("answer")) {
                        standardAnswerJsonArray = questionJo.getJSONArray("answer");//标准答案
                        correctAnswerMap.put(questionInex, standardAnswerJsonArray);
                    }
                    scoreMap.put(questionInex, getQuestionScore(questionJo));

                    //选择类
                    lv_option_display.setVisibility(View.VISIBLE);
                    sv_choice_type.setVisibility(View.VISIBLE);
                    sv_choice_type.smoothScrollTo(0, 0);

                    if (StringUtils.equals("single", type)) {
                        iv_question_type.setImageResource(R.drawable.singlechoice);
                    } else if (StringUtils.equals("multi", type)) {
                        iv_question_type.setImageResource(R.drawable.multiplechoice);
                    }else if (StringUtils.equals("judge", type)) {
                        iv_question_type.setImageResource(R.drawable.judge);
                    }

                    // This local shadows the field of the same name; the saved choice answer is
                    // read from the map under the current type key, and the field changes only
                    // when an option is tapped.
                    JSONArray userAnswerJsonArray = null;
                    Map map = null;
                    if (selectedAnswerMap != null && selectedAnswerMap.containsKey("" + questionInex)) {
                        map = selectedAnswerMap.get("" + questionInex);
                    }
                    if (map != null) {
                        userAnswerJsonArray = (JSONArray) map.get(type);
                    }

                    //多选 单选 判断
                    //选择类获得json中o1中选项内容，将每个选项的属性放到mData中和adapter结合展示
                    if (StringUtils.equals("judge", type)) {
                        o1FieldOfQuestion = new JSONArray();
                        JSONObject trueObject = new JSONObject();
                        trueObject.put("type", "text");
                        trueObject.put("text", "正确");
                        JSONObject wrongObject = new JSONObject();
                        wrongObject.put("type", "text");
                        wrongObject.put("text", "错误");
                        o1FieldOfQuestion.put(trueObject);
                        o1FieldOfQuestion.put(wrongObject);
                    }

                    for (int i = 0; i < o1FieldOfQuestion.length(); i++) {
                        mDatas.add(new CheckboxCheckBean(false));
                    }
                    // A saved but empty answer keeps Next disabled.
                    if (userAnswerJsonArray != null && userAnswerJsonArray.length() == 0) {
                        btn_exercise_next.setEnabled(false);
                    }

                    //恢复已回答的选项
                    if (userAnswerJsonArray != null) {
                        for (int i = 0; i < userAnswerJsonArray.length(); i++) {
                            int answerIndex = (int) userAnswerJsonArray.get(i);
                            if (StringUtils.equals("judge", type)) {//判断题答案中1为正确 0为错误
                                mDatas.get(answerIndex == 0 ? 1 : 0).setChecked(true);
                            } else {
                                mDatas.get(answerIndex).setChecked(true);
                            }
                        }
                    }

                    if (o1FieldOfQuestion.length() > 0) {
                        exerciseAdapter = new ExerciseAdapter(this, o1FieldOfQuestion, mDatas, -1);
                        lv_option_display.setAdapter(exerciseAdapter);

                        if (StringUtils.equals("judge", type)) {
                            exerciseAdapter.setJudge(true);
                        }
                        // For single and judge a tap always leaves exactly one option ticked; for
                        // multi it toggles the tapped option.
                        lv_option_display.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_choice);
                                if (StringUtils.equals("single", type) || StringUtils.equals("judge", type)) {
                                    // Finds the option ticked before this tap (the last ticked one
                                    // if several), so its cancel can be recorded after all ticks
                                    // are cleared.
                                    int lastPosition = -1;
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        if (mDatas.get(i).isChecked()) {
                                            lastPosition = i;//获取之前选择的选项
                                        }
                                    }

                                    for (CheckboxCheckBean checkboxCheckBean : mDatas) {
                                        checkboxCheckBean.setChecked(false);
                                    }

                                    mDatas.get(position).setChecked(true);
                                    JSONArray selectedAnswerJsonArray = new JSONArray();
                                    if (StringUtils.equals("judge", type)) {
                                        selectedAnswerJsonArray.put(position == 0 ? 1 : 0);
                                    } else {
                                        selectedAnswerJsonArray.put(position);
                                    }

                                    ExerciseActivity.this.userAnswerJsonArray = selectedAnswerJsonArray;
                                    Map answerMap = new HashMap<>();
                                    answerMap.put(type, selectedAnswerJsonArray);
                                    selectedAnswerMap.put("" + currentExerciseIndex, answerMap);

                                    exerciseAdapter.mDatas = mDatas;
                                    exerciseAdapter.notifyDataSetChanged();
                                    btn_exercise_next.setEnabled(true);
                                    //lastSinglePosition != position 排除重复点击同一选项
                                    if (lastSinglePosition != position) {
                                        ExerciseStatUtils.choiceTypeCheckStat(position, statMap);
                                        if (lastPosition != -1) {
                                            ExerciseStatUtils.choiceTypeCancelStat(lastPosition, statMap);
                                        }
                                    }

                                    lastSinglePosition = position;
                                } else if (StringUtils.equals("multi", type)) {
                                    //多选
                                    if (cb.isChecked()) {
                                        //选项已选中则取消
                                        ExerciseStatUtils.choiceTypeCancelStat(position, statMap);
                                        mDatas.get(position).setChecked(false);
                                        cb.setChecked(false);
                                    } else {
                                        ExerciseStatUtils.choiceTypeCheckStat(position, statMap);
                                        mDatas.get(position).setChecked(true);
                                        cb.setChecked(true);
                                    }

                                    int emptyAnswerNumber = 0;
                                    for (CheckboxCheckBean checkboxCheckBean : mDatas) {
                                        if (!checkboxCheckBean.isChecked()) {
                                            ++emptyAnswerNumber;
                                        }
                                    }

                                    //未选择答案禁止点击下一题 或者所有都删除了
                                    if (emptyAnswerNumber == mDatas.size()) {
                                        selectedAnswerMap.remove("" + currentExerciseIndex);
                                        btn_exercise_next.setEnabled(false);
                                    } else {
                                        // The answer lists ticked indices in ascending order
                                        // whatever the tap order: ticking 2 then 0 saves [0, 2].
                                        JSONArray userAnswerA = new JSONArray();
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            if (mDatas.get(i).isChecked()) {
                                                userAnswerA.put(i);
                                            }
                                        }

                                        ExerciseActivity.this.userAnswerJsonArray = userAnswerA;
                                        Map answerMap = new HashMap<>();
                                        answerMap.put("multi", userAnswerA);
                                        selectedAnswerMap.put("" + currentExerciseIndex, answerMap);
                                        btn_exercise_next.setEnabled(true);
                                    }
                                }
                            }
                        });

                        //listview setHeight
                        setListViewHeightBasedOnChildren(lv_option_display);
                    }
                } else if (type.equals("pair")) {
                    showQuestionTitle(draw_line_title, exerciseContentJo, currentExerciseIndex);
                    draw_line_layout.removeAllViews();
                    //获得连线题的标题的高
                    draw_line_title.post(new Runnable() {
                        @Override
                        public void run() {
                            if (draw_line_title.getHeight() > 0) {
                                draw_line_view.setDiff(draw_line_title.getHeight() + 12);
                            }
                        }
                    });

                    if (!questionJo.isNull("answer")) {
                        standardAnswerJsonObject = questionJo.getJSONObject("answer");
                        correctAnswerMap.put(questionInex, standardAnswerJsonObject);
                    }
                    scoreMap.put(questionInex, getQuestionScore(questionJo));

                    Map map = null;
                    if (selectedAnswerMap != null && selectedAnswerMap.containsKey("" + questionInex)) {
                        map = selectedAnswerMap.get("" + questionInex);
                    }
                    JSONObject pairUserAnswer = null;
                    if (map != null && map.containsKey("pair")) {
                        pairUserAnswer = (JSONObject) map.get("pair");
                    }
                    // Next is enabled only when the saved pair answer has at least as many entries
                    // as the standard answer; with three standard keys and two saved lines it
                    // stays disabled.
                    btn_exercise_next.setEnabled(pairUserAnswer != null && standardAnswerJsonObject != null && pairUserAnswer.length() >= standardAnswerJsonObject.length());

                    draw_line_view.setVisibility(View.VISIBLE);
                    iv_question_type.setImageResource(R.drawable.linetype);

                    // Builds the left and right options, redraws the saved lines, renders the
                    // option views and fills leftJsonObject and rightJsonObject for the statistics
                    // record.
                    if (o1FieldOfQuestion.length() > 0 && o2FieldOfQuestion.length() > 0) {
                        PairUtils.initLineData(draw_line_view.leftOptins, draw_line_view.rightOptins, o1FieldOfQuestion, o2FieldOfQuestion);
                        PairUtils.makeLines(pairUserAnswer, draw_line_view);
                        PairUtils.renderLineOptions(draw_line_view, leftJsonObject, rightJsonObject, this, draw_line_layout, "exercise");
                        draw_line_view.invalidate();
                    }
                } else if (type.equals("dnd")) {
                    showQuestionTitle(sc_drag_title, exerciseContentJo, currentExerciseIndex);

                    if (!questionJo.isNull("answer")) {
                        standardAnswerJsonObject = questionJo.getJSONObject("answer");
                        if (standardAnswerJsonObject != null) {
                            correctAnswerMap.put(questionInex, standardAnswerJsonObject);
                        }
                    }
                    scoreMap.put(questionInex, getQuestionScore(questionJo));

                    Map map = null;
                    if (selectedAnswerMap != null && selectedAnswerMap.containsKey("" + questionInex)) {
                        map = selectedAnswerMap.get("" + questionInex);
                    }

                    // This local holds the saved "drag" entry from selectedAnswerMap, while
                    // this.standardAnswerJsonObject holds the question's answer.
                    JSONObject standardAnswer = null;

                    if (map != null && map.containsKey("drag")) {
                        standardAnswer = (JSONObject) map.get("drag");
                    }

                    if (standardAnswer != null && this.standardAnswerJsonObject != null && standardAnswer.length() == 0) {
                        btn_exercise_next.setEnabled(false);
                    } else {
                        // Adds up the array sizes under keys "0" to "n-1" of both objects.
                        // Standard {"0":[a,b],"1":[c]} gives 3 and saved {"0":[a],"1":[]} gives 1,
                        // so Next is enabled; a key missing from the saved object makes
                        // getJSONArray throw and the outer catch ends the load here.
                        if (standardAnswer != null && this.standardAnswerJsonObject != null && standardAnswer.length() != 0) {
                            int standardAnswerSize = 0;
                            int currentAnswerSize = 0;
                            for (int i = 0; i < this.standardAnswerJsonObject.length(); i++) {
                                JSONArray array = this.standardAnswerJsonObject.getJSONArray("" + i);
                                JSONArray currentAnswer = standardAnswer.getJSONArray("" + i);
                                standardAnswerSize += array.length();
                                currentAnswerSize += currentAnswer.length();
                            }

                            if (currentAnswerSize != 0 && standardAnswerSize != 0) {
                                btn_exercise_next.setEnabled(true);
                            }
                        }
                    }

                    sc_drag.smoothScrollTo(0, 0);
                    sc_drag.setVisibility(View.VISIBLE);
                    iv_question_type.setImageResource(R.drawable.sorttype);


                    if (o1FieldOfQuestion.length() > 0 && o2FieldOfQuestion.length() > 0) {

                        // Old drag views are removed before the targets are built from "o1" and
                        // the options from "o2", with saved placements restored from the saved
                        // drag answer.
                        DndUtils.removeDragLayout(drag_layout_title_ll, drag_layout_end_ll, drag_layout);
                        //拖拽题
                        DndUtils.initDragLayout(this, o1FieldOfQuestion, drag_layout_title_ll, drag_layout_end_ll, drag_layout,
                                fixViews, endViews, dragViews);
                        DndUtils.initDragOption(standardAnswer, o2FieldOfQuestion, dragOptions);
                        DndUtils.renderDragOptions(this, drag_layout, dragOptions, dragViews);

                        // The scroll view is given the draggable views and the target flow layouts
                        // after they are rendered.
                        this.currentExerciseIndex = questionInex;
                        sc_drag.setViews(dragViews);
                        sc_drag.setFlowLayouts(endViews);
                    }

                } else if (type.equals("gapfilling")) {

                    //加载填空题的题目
                    sv_gap_title.setVisibility(View.GONE);
                    if (!questionJo.isNull("answer")) {
                        standardAnswerJsonArray = questionJo.getJSONArray("answer");//标准答案
                        if (standardAnswerJsonArray != null) {
                            correctAnswerMap.put(questionInex, standardAnswerJsonArray);
                        }
                    }
                    scoreMap.put(questionInex, getQuestionScore(questionJo));
                    sv_gap.setVisibility(View.VISIBLE);
                    sv_gap.smoothScrollBy(0, 0);
                    iv_question_type.setImageResource(R.drawable.gapfilling);

                    Map selectedMap = null;
                    Map selectedGapfillingAnswerJo = null;
                    if (selectedAnswerMap != null && selectedAnswerMap.containsKey("" + questionInex)) {
                        selectedMap = selectedAnswerMap.get("" + questionInex);
                    }
                    // Only on the last question does a saved gap answer enable Next here; on other
                    // questions onClick has already set it.
                    if (selectedMap != null && selectedMap.containsKey("gapfilling")) {
                        if (questionInex == (questionJa.length() - 1)) {
                            btn_exercise_next.setEnabled(true);
                        }
                        selectedGapfillingAnswerJo = (Map) selectedMap.get("gapfilling");
                        // inputInf becomes the saved map itself, so new typing in gapWatcher
                        // updates it in place.
                        inputInf = (Map) selectedMap.get("gapfilling");
                    }

                    // The answer form is rendered before the options, and both go into ll_gap
                    // after it is cleared.
                    ll_gap.removeAllViews();
                    if (o1FieldOfQuestion.length() > 0) {
                        GapfillingUtils.renderGapAnswerForm(this, currentExerciseIndex, questionJo, ll_gap);
                        GapfillingUtils.renderGapOption(this, o1FieldOfQuestion, selectedGapfillingAnswerJo, ll_gap);
                    }

                } else if (type.equals("suite")) {
                    //套题
                    showQuestionTitle(sv_choice_title, exerciseContentJo, currentExerciseIndex);
                    scoreMap.put(questionInex, getQuestionScore(questionJo));
                    lv_suite_display.setVisibility(View.VISIBLE);
                    sv_choice_type.setVisibility(View.VISIBLE);//外层的scrollview

                    sv_choice_type.smoothScrollTo(0, 0);

                    if (suiteJsonArray != null) {
                        //初始化套题部分
                        Map selectedMap = null;
                        JSONObject selectedSuiteAnswerJo = null;
                        if (selectedAnswerMap != null && selectedAnswerMap.containsKey("" + questionInex)) {
                            selectedMap = selectedAnswerMap.get("" + questionInex);
                        }

                        // Next is enabled only when the saved suite answer has one entry per
                        // child: three children and saved keys "0" and "2" leave it disabled. With
                        // no saved entry, Next keeps the state set in onClick.
                        if (selectedMap != null && selectedMap.containsKey("suite")) {
                            selectedSuiteAnswerJo = (JSONObject) selectedMap.get("suite");
                            if (selectedSuiteAnswerJo.length() == suiteJsonArray.length() && (selectedSuiteAnswerJo.length() != 0 && suiteJsonArray.length() != 0)) {
                                btn_exercise_next.setEnabled(true);
                            } else {
                                btn_exercise_next.setEnabled(false);
                            }
                        }
                        iv_question_type.setImageResource(R.drawable.suitetype);
                        // The adapter receives the shared answer, correct answer, id and
                        // statistics maps plus the Next button, so it records child answers and
                        // toggles Next itself.
                        SuiteDisplayAdapter suiteDisplayAdapter = new SuiteDisplayAdapter(this, suiteJsonArray, currentExerciseIndex, selectedAnswerMap, btn_exercise_next, correctAnswerMap, suiteIdMap, suitStatMap, questionJa);
                        lv_suite_display.setAdapter(suiteDisplayAdapter);
                        setListViewHeightBasedOnChildren(lv_suite_display);
                    }
                } else if (type.equals("melody") || type.equals("lyrics")) {
                    //旋律、歌词创作
                    showQuestionTitle(sv_choice_title, exerciseContentJo, currentExerciseIndex);
                    sv_choice_type.setVisibility(View.VISIBLE);
                    ll_create_exercise_display.setVisibility(View.VISIBLE);
                    if (type.equals("melody")) {
                        iv_question_type.setImageResource(R.drawable.ic_melody);
                    } else if (type.equals("lyrics")) {
                        iv_question_type.setImageResource(R.drawable.ic_lyrics);
                    }
                    // Each load resets the buttons to the stave style, renders the original stave
                    // image and then shows any saved answer over it.
                    btn_stave.setTextColor(Color.parseColor("#ffffff"));
                    btn_stave.setBackgroundResource(R.drawable.border_create_btn_select);
                    btn_simple.setTextColor(Color.parseColor("#000000"));
                    btn_simple.setBackgroundColor(Color.parseColor("#ffffff"));
                    createExerciseInf = questionJo;
                    //每次刷新都恢复当前是五线普类型
                    lastCreateType = STAVE_TAG;
                    renderCreateImage(o1FieldOfQuestion, STAVE_TAG);
                    //显示已有的创作结果
                    displayHaveAnswerCreate();
                } else if (StringUtils.equals("singing", type)) {
                    //跟唱
                    iv_question_type.setImageResource(R.drawable.e_singing);
                    // The singing title is given only the question text with an empty "audios"
                    // array; a missing "text" throws into the catch and the panel stays hidden.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("audios", new JSONArray());
                    jsonObject.put("text", exerciseContentJo.getString("text"));
                    showQuestionTitle(exercise_sing_title, jsonObject, currentExerciseIndex);
                    exercise_sing_sv.setVisibility(View.VISIBLE);
                    String exerciseType = "1";
                    exercise_sing_view.initData(questionJo, exerciseType);
                    scoreMap.put(questionInex, getQuestionScore(questionJo));

                    // getJSONObject throws when the singing question has no "answer", which ends
                    // the load in the catch before it is stored.
                    standardAnswerJsonObject = questionJo.getJSONObject("answer");
                    correctAnswerMap.put(questionInex, standardAnswerJsonObject);

                } else if (StringUtils.equals("rhythm", type)) {
                    //节奏
                    iv_question_type.setImageResource(R.drawable.type_jiezou);
                    scoreMap.put(questionInex, getQuestionScore(questionJo));
                    showQuestionTitle(exercise_rhy_title, exerciseContentJo, currentExerciseIndex);
                    sv_rhy.setVisibility(View.VISIBLE);
                    rtv_rhythm.initData(questionJo, currentExerciseIndex);
                    //显示已经做好的答案
                    if (selectedAnswerMap.get("" + currentExerciseIndex) != null) {
                        TreeMap map = (TreeMap) selectedAnswerMap.get("" + currentExerciseIndex).get("rhythm");
                        if (map != null) {
                            rtv_rhythm.showAnswer(map);
                        }
                    }

                } else if (StringUtils.equals("structural", type)) {
                    scoreMap.put(questionInex, getQuestionScore(questionJo));
                    iv_question_type.setImageResource(R.drawable.type_jiegou);
                    rlShowStr.setVisibility(View.GONE);
                    showQuestionTitle(exercise_str_title, exerciseContentJo, currentExerciseIndex);
                    llStructural.setVisibility(View.VISIBLE);
                    initStructural(questionJo);

                    // The answer area is two-thirds as tall as the screen width less 30dp; a
                    // 1080px screen at density 3 gives (1080 - 90) * 2 / 3 = 660px.
                    int imageZoomWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) * 2 / 3;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageZoomWidth);
                    layoutParams.setMargins(SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0);
                    rlShowStr.setLayoutParams(layoutParams);

                } else if (StringUtils.equals("fillcolor", type)) {
                    //移除旧的选过的图片
                    for (int i = rlFillMain.getChildCount() - 1; i > -1; i--) {
                        if (rlFillMain.getChildAt(i).getId() != R.id.iv_fill_color_bg) {
                            rlFillMain.removeView(rlFillMain.getChildAt(i));
                        }
                    }

                    showFillColorAnswer();
                    // The correct and wrong colour lists are stored as the standard answer for
                    // this question.
                    Map<String, JSONArray> answerJo = new HashMap<>();
                    answerJo.put("correct", questionJo.optJSONArray("colorcorrect"));
                    answerJo.put("wrong", questionJo.optJSONArray("colorwrong"));
                    correctAnswerMap.put(questionInex, answerJo);
                    scoreMap.put(questionInex, getQuestionScore(questionJo));

                    // The background keeps a 1600 by 900 shape: a width of 1008px gives 1008 * 900
                    // / 1600 = 567px.
                    int imageZoomWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
                    int imageZoomHeight = imageZoomWidth * 900 / 1600;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageZoomWidth, imageZoomHeight);
                    ivFillColorBg.setLayoutParams(layoutParams);

                    iv_question_type.setImageResource(R.drawable.type_tianse);
                    svFillColor.setVisibility(View.VISIBLE);

                    showQuestionTitle(exerciseFillTitle, exerciseContentJo, currentExerciseIndex);

                    if (!StringUtils.isEmpty(questionJo.optString("fillbg"))) {
                        Glide.with(this).load(CDNUtils.getCdnUrl(questionJo.optString("fillbg"))).into(ivFillColorBg);
                    }

                    // Sends the question and any saved colours to FillColorActivity; the result
                    // returns as a FillColorEvent handled by completeTianse.
                    ivFillColorStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ExerciseActivity.this, FillColorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("data", questionJo.toString());
                            if (selectedAnswerMap.get("" + currentExerciseIndex) != null && selectedAnswerMap.get("" + currentExerciseIndex).get("fillcolor") != null) {
                                bundle.putSerializable("map", new SerializableHashMap((HashMap) selectedAnswerMap.get("" + currentExerciseIndex).get("fillcolor")));
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Re-enables focus-loss recording for the new question after a departure turned it
            // off.
            editUnfouce = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The media time arrays are attached last so the title's play and pause times are recorded for
     * the question just loaded.
     */
    private void showQuestionTitle(QuestionTitle questionTitle, JSONObject jsonObject, int exerciseIndex) {
        questionTitle.setQuestionJsonObject(jsonObject);
        questionTitle.setTitle(exerciseIndex);
        questionTitle.mediaDisplay(mediaPlayTime, mediaPauseTime);
    }

    @Subscribe
    public void renderSubmitStructural(StructuralEvent event) {
        // A non-empty placement map shows the placed pieces and saves the answer; an empty one
        // returns the panel to its start state and drops the answer.
        if (event.getMapLocation() != null && event.getMapLocation().size() > 0) {
            gvStructural.setVisibility(View.GONE);
            rlShowStr.setVisibility(View.VISIBLE);
            final List<String> urls = event.getUrls();
            rlShowStr.removeAllViews();
            final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
            final int height = width * 900 / 1600;
            // The first image is loaded only for its pixel size, which sets the size of every
            // placed piece.
            Glide.with(ExerciseActivity.this).asBitmap().load(CDNUtils.getCdnUrl(urls.get(0))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Pieces are scaled from a 1600 by 900 design space: with width 990, height
                    // 556 and a 400 by 300 image, each piece is 247.5 by 185.3 pixels.
                    float hs = width * resource.getWidth() / 1600F;
                    float vs = height * resource.getHeight() / 900F;
                    JSONArray answerArray = new JSONArray();
                    for (Map.Entry<Integer, Map<String, Integer>> entry : event.getMapLocation().entrySet()) {
                        JSONObject answerJson = new JSONObject();
                        ImageView imageView = new ImageView(ExerciseActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(ExerciseActivity.this).load(CDNUtils.getCdnUrl(urls.get(entry.getKey()))).into(imageView);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) hs, (int) vs);
                        layoutParams.setMargins(entry.getValue().get("left"), entry.getValue().get("top"), 0, 0);
                        rlShowStr.addView(imageView, layoutParams);
                        // The centre of each piece is sent for verification: left 100 and right
                        // 300 give midLeft 200.
                        int midLeft = entry.getValue().get("left") + (entry.getValue().get("right") - entry.getValue().get("left")) / 2;
                        int midtop = entry.getValue().get("top") + (entry.getValue().get("bottom") - entry.getValue().get("top")) / 2;
                        try {
                            answerJson.put("url", urls.get(entry.getKey()));
                            answerJson.put("midLeft", midLeft);
                            answerJson.put("midTop", midtop);
                            answerJson.put("key", entry.getKey());
                            answerArray.put(answerJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    //完成后判断结果对错
                    getStruScore(answerArray);
                    Map answerMap = new HashMap<>();
                    answerMap.put("structural", event.getMapLocation());
                    selectedAnswerMap.put("" + currentExerciseIndex, answerMap);
                    btn_exercise_next.setEnabled(true);
                    tvStructural.setText(R.string.answer_again);
                }
            });
        } else {
            tvStructural.setText(R.string.start_answer);
            selectedAnswerMap.remove("" + currentExerciseIndex);
            gvStructural.setVisibility(View.VISIBLE);
            rlShowStr.setVisibility(View.GONE);
            btn_exercise_next.setEnabled(false);
        }

    }

    /**
     * Resets the structural panel and, when an answer is saved, redraws the placed pieces over the
     * grid.
     */
    private void initStructural(JSONObject questionJo) {
        tvStructural.setText(R.string.start_answer);
        rlShowStr.removeAllViews();
        // A new tag object marks this load; an image callback from an earlier load sees a
        // different tag and draws nothing.
        final Object token = new Object();
        rlShowStr.setTag(token);
        gvStructural.setVisibility(View.VISIBLE);
        rlShowStr.setVisibility(View.GONE);
        JSONArray o1 = questionJo.optJSONArray("o1");
        final List<String> list = new ArrayList<>();
        if (o1 != null) {
            for (int i = 0; i < o1.length(); i++) {
                list.add(o1.optJSONObject(i).optString("url"));
            }
            // Starts the placement screen with the image urls and any saved placement; its result
            // comes back as a StructuralEvent.
            tvStructural.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExerciseActivity.this, TuoZhuaiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", (ArrayList<String>) list);
                    Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
                    if (answerMap != null && answerMap.size() > 0) {
                        TreeMap<Integer, Map<String, Integer>> map = (TreeMap<Integer, Map<String, Integer>>) answerMap.get("structural");
                        SerializableObjectMap serializableObjectMap = new SerializableObjectMap();
                        serializableObjectMap.setMap(map);
                        bundle.putSerializable("answer", serializableObjectMap);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            CommonAdapter<String> commonAdapter = new CommonAdapter<String>(this, R.layout.item_image, list) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    Glide.with(mContext).load(CDNUtils.getCdnUrl(s)).into((ImageView) holder.getView(R.id.image));
                }
            };
            gvStructural.setAdapter(commonAdapter);
        }

        Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
        if (answerMap != null && answerMap.size() > 0) {
            final TreeMap<Integer, Map<String, Integer>> map = (TreeMap<Integer, Map<String, Integer>>) answerMap.get("structural");
            if (map != null) {
                gvStructural.setVisibility(View.GONE);
                rlShowStr.setVisibility(View.VISIBLE);
                final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
                final int height = width * 900 / 1600;
                Glide.with(ExerciseActivity.this).asBitmap().load(CDNUtils.getCdnUrl(list.get(0))).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (rlShowStr.getTag() != token) {
                            return;
                        }
                        float hs = width * resource.getWidth() / 1600F;
                        float vs = height * resource.getHeight() / 900F;
                        for (Map.Entry<Integer, Map<String, Integer>> entry : map.entrySet()) {
                            JSONObject answerJson = new JSONObject();
                            ImageView imageView = new ImageView(ExerciseActivity.this);
                            Glide.with(ExerciseActivity.this).load(CDNUtils.getCdnUrl(list.get(entry.getKey()))).into(imageView);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) hs, (int) vs);
                            // Right and bottom margins are measured from the panel edges: with
                            // width 990 and right 300 the right margin is 690.
                            layoutParams.setMargins(map.get(entry.getKey()).get("left"), map.get(entry.getKey()).get("top"), width - map.get(entry.getKey()).get("right"), height - map.get(entry.getKey()).get("bottom"));
                            rlShowStr.addView(imageView, layoutParams);
                            int midLeft = map.get(entry.getKey()).get("left") + (map.get(entry.getKey()).get("right") - map.get(entry.getKey()).get("left")) / 2;
                            int midtop = map.get(entry.getKey()).get("top") + (map.get(entry.getKey()).get("bottom") - map.get(entry.getKey()).get("top")) / 2;
                            try {
                                answerJson.put("url", list.get(entry.getKey()));
                                answerJson.put("left", midLeft);
                                answerJson.put("top", midtop);
                                answerJson.put("key", entry.getKey());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        tvStructural.setText(R.string.answer_again);
                    }
                });

            }
        }
    }

    /**
     * Returns the first option whose text matches ignoring case, or null when none does.
     */
    private DragOption getOptionByText(String text) {
        for (DragOption option : dragOptions) {
            if (text.equalsIgnoreCase(option.getText())) {
                return option;
            }
        }
        return null;
    }

    /**
     * Loads through the CDN url with the shared error options and fitCenter.
     */
    private void renderImage(ImageView imageView, String url) {
        Glide.with(this)
                .load(CDNUtils.getCdnUrl(url))
                .apply(GlideOpitionUtils.getWrongRectOptions(this).fitCenter())
                .into(imageView);
    }

    @Override
    public void onLeftIconClick() {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key opens the dialog; the method returns false for
        // every key and does not call super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitDialog();
        }
        return false;
    }

    /**
     * Confirming stops every player and closes the screen without saving; cancelling only closes
     * the dialog.
     */
    private void showExitDialog() {
        dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.will_not_save_answer));
        dialog.setYesOnclickListener(getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                stopPlayers();
                finish();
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

    /**
     * Sums the measured height of every row plus the dividers between them: four rows of 120px
     * with a 2px divider give 480 + 3 * 2 = 486px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {//listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified size specs, so each row reports its natural height.
            listItem.measure(0, 0);//计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Called through EventBus whenever the pair lines change; rebuilds the pair answer from the
     * lines currently drawn.
     */
    @Subscribe
    public void renderSubmitBtnClickable(ExamEvent event) {
        if (draw_line_view.lines == null) {
            return;
        }
        if (draw_line_view != null && draw_line_view.leftOptins != null) {
            // Three cases: every left option connected saves the answer and enables Next; some
            // lines save a partial answer with Next disabled; no lines drop the answer.
            if (draw_line_view.lines.size() == draw_line_view.leftOptins.size()) {

                JSONObject tempAnswerJsonObject = new JSONObject();
                JSONObject pairAnswerJsonObject = new JSONObject();
                for (int i = 0; i < draw_line_view.lines.size(); i++) {
                    try {
                        pairAnswerJsonObject.put(draw_line_view.lines.get(i).leftOption.row + "", draw_line_view.lines.get(i).rightOption.row);
                        tempAnswerJsonObject.put(draw_line_view.lines.get(i).leftOption.row + "", draw_line_view.lines.get(i).rightOption.row + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map answerMap = new HashMap<>();
                answerMap.put("pair", pairAnswerJsonObject);
                userAnswerJsonObject = tempAnswerJsonObject;
                selectedAnswerMap.put("" + currentExerciseIndex, answerMap);
                btn_exercise_next.setEnabled(true);
            } else if (draw_line_view.lines.size() != 0 && draw_line_view.lines.size() < draw_line_view.leftOptins.size()) {
                JSONObject pairAnswerJsonObject = new JSONObject();
                for (int i = 0; i < draw_line_view.lines.size(); i++) {
                    try {
                        pairAnswerJsonObject.put(draw_line_view.lines.get(i).leftOption.row + "", draw_line_view.lines.get(i).rightOption.row);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map answerMap = new HashMap<>();
                answerMap.put("pair", pairAnswerJsonObject);
                selectedAnswerMap.put("" + currentExerciseIndex, answerMap);

                btn_exercise_next.setEnabled(false);
            } else if (draw_line_view.lines.size() == 0) {
                selectedAnswerMap.remove("" + currentExerciseIndex);
                btn_exercise_next.setEnabled(false);
            }
        }
    }

    /**
     * Sends the structural placement for server verification; the question id and index are
     * captured now so the result is stored on the answered question even if the user has moved on.
     */
    private void getStruScore(JSONArray answerArray) {
        final String qId = exerciseJsonArray.optJSONObject(currentExerciseIndex).optString("_id");
        JSONObject map = new JSONObject();
        final int index = currentExerciseIndex;
        try {
            map.put("qId", qId);
            map.put("answer", answerArray);
            ENet.post(Constants.URL("/v2/commits/verification"), this, map, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() == 200) {
                        try {
                            JSONObject stuScoreJo = new JSONObject(response.body());
                            // Both the HTTP status and the body's "code" must be 200; a true
                            // "result" stores the question's full score, otherwise 0, under
                            // "result" in the existing answer map.
                            if (stuScoreJo.optInt("code") == 200) {
                                JSONObject dataJo = stuScoreJo.optJSONObject("data");
                                boolean result = dataJo.optBoolean("result");
                                Map answeMap = selectedAnswerMap.get("" + index);

                                Map resultScore = new HashMap();
                                if (result) {
                                    resultScore.put("score", scoreMap.get(index));
                                } else {
                                    resultScore.put("score", 0);
                                }
                                answeMap.put("result", resultScore);

                                selectedAnswerMap.put("" + index, answeMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing stops choice and pair or drag audio and pauses the rhythm view; the singing view is
     * released only while it plays, which sets isPuase so onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (exercise_sing_view.isPlaying()) {
            releasePlayers();
        }
        if (exerciseAdapter != null) {
            exerciseAdapter.cleanMediaPlay();
        }
        if (rtv_rhythm != null) {
            rtv_rhythm.pause();
        }
        PairUtils.clearMedia();
        DragUtils.clearMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isPuase) {
            isPuase = false;
            if (exercise_sing_view != null) {
                exercise_sing_view.reStart();
            }
        }
    }

    /**
     * Releases players, dismisses the last dialog, unregisters the receiver, clears rhythm media
     * and cancels requests tagged with this activity before EventBus is unregistered.
     */
    @Override
    protected void onDestroy() {
        releasePlayers();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (rtv_rhythm != null) {
            rtv_rhythm.clearMedia();
        }
        ENet.cancelRequest(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on every navigation before statistics are stored, so pause times reach mediaPauseTime
     * first; the choice title also releases its player, and the singing view is stopped only while
     * shown.
     */
    private void stopPlayers() {

        if (sv_choice_title != null) {
            sv_choice_title.releasePlayer();
        }
        if (sv_choice_title != null) {
            sv_choice_title.preBtnClick(mediaPauseTime);
        }
        if (draw_line_title != null) {
            draw_line_title.preBtnClick(mediaPauseTime);
        }
        if (sc_drag_title != null) {
            sc_drag_title.preBtnClick(mediaPauseTime);
        }
        if (sv_gap_title != null) {
            sv_gap_title.preBtnClick(mediaPauseTime);
        }

        if (exercise_sing_view != null && exercise_sing_view.isShown()) {
            exercise_sing_view.stopPlay();
        }

        GapfillingUtils.stopPlay();

    }

    /**
     * Releases the title players instead of only pausing them, and marks the singing view as
     * paused for onResume.
     */
    private void releasePlayers() {

        if (sv_choice_title != null) {
            sv_choice_title.releasePlayer();
        }

        if (draw_line_title != null) {
            draw_line_title.releasePlayer();
        }
        if (sc_drag_title != null) {
            sc_drag_title.releasePlayer();
        }
        if (sv_gap_title != null) {
            sv_gap_title.releasePlayer();
        }

        if (exercise_sing_view != null) {
            exercise_sing_view.pause();
            isPuase = true;
        }
        GapfillingUtils.stopPlay();
    }

    /**
     * 获得填空的输入内容
     *
     * @param gapfillingWatcherEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gapWatcher(GapfillingWatcherEvent gapfillingWatcherEvent) {
        final int editInputID = gapfillingWatcherEvent.editInputID;
        final int gapNumber = gapfillingWatcherEvent.gapNumber;
        Editable s = gapfillingWatcherEvent.s;

        editHasChange = true;
        // The first edit on a question discards the statistics gathered before it, such as focus
        // records from gapFocus.
        if (isFirstIntoEditText) {
            statMap.clear();
            isFirstIntoEditText = false;
        }

        // An emptied gap is removed, so it no longer counts as filled; a gap of only spaces is
        // stored as an empty string after trim but still counts, because the check uses the
        // untrimmed text.
        if (("" + s).equals("")) {
            if (inputInf.containsKey("" + editInputID)) {
                inputInf.remove("" + editInputID);
            }
        } else {
            inputInf.put("" + editInputID, "" + s.toString().trim().toString());
        }

        // With gapNumber 3 and two gaps filled the saved answer is removed and Next disabled;
        // filling the third stores the answer.
        if (inputInf.size() == gapNumber) {
            Map answerMap = null;
            userAnswerJsonArray = new JSONArray();

            Iterator<Map.Entry<String, String>> it = inputInf.entrySet().iterator();
            JSONObject tJo = new JSONObject();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                try {
                    tJo.put(entry.getKey(), inputInf.get(entry.getKey()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userAnswerJsonArray.put(tJo);
            answerMap = new HashMap();
            // Stores inputInf itself, not a copy: later edits update the saved answer, and an edit
            // that empties a gap drops it below.
            answerMap.put("gapfilling", inputInf);
            selectedAnswerMap.put("" + currentExerciseIndex, answerMap);

            btn_exercise_next.setEnabled(true);
        } else {
            //如果答案没填写全，不允许进入下一题
            selectedAnswerMap.remove("" + currentExerciseIndex);
            btn_exercise_next.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveRhythm(RhythmAnswerEvent event) {
        // Events from a rhythm view built for a different question index are ignored.
        if (currentExerciseIndex == event.getIndex()) {
            Map map = new HashMap<>();
            map.put("rhythm", event.getMap());
            selectedAnswerMap.put("" + currentExerciseIndex, map);
            btn_exercise_next.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gapFocus(GapfillingFocusEvent gapfillingFocusEvent) {
        EditText mEditText = gapfillingFocusEvent.mEditText;
        int mPosition = gapfillingFocusEvent.mPosition;
        // A focus loss while recording is on adds a statistics entry; any other case, including a
        // loss during departure, remembers the field and position for the explicit record on
        // leaving.
        if (!gapfillingFocusEvent.hasFocus && editUnfouce) {
            ExerciseStatUtils.gapTypeStat(statMap, mEditText, mPosition);
        } else {
            //记录下最后一次focus所在的editText和位置
            lastFouceEt = mEditText;
            lastFoucePosition = mPosition;
        }

    }

    /**
     * Shown when microphone permission is refused; the confirm button opens the system settings
     * for the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void permissionDenied(RecordPermissionEvent event) {
        dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.open_permission) + getString(R.string.mic_permission) + getString(R.string.to_use_function_normal));
        dialog.setTitle(getString(R.string.permission_application));
        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                JumpPermissionManagementUtils.GoToSetting(ExerciseActivity.this);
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

    /**
     * Shows the upload popup 30dp below the singing view; an existing popup is dismissed first, so
     * only one is shown at a time.
     */
    private void showWindow(String txt) {
        View contentView = LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.popupwindow_upload_record, null);
        TextView tvAlert = (TextView) contentView.findViewById(R.id.upload_audio_alert_tv);
        tvAlert.setText(txt);
        if (uploadWindow != null) {
            uploadWindow.dissmiss();
            uploadWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                    .create()//创建PopupWindow
                    .showAtLocation(rl_main_view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(this, 30) + exercise_sing_view.getBottom());
        } else {
            uploadWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                    .create()//创建PopupWindow
                    .showAtLocation(rl_main_view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(this, 30) + exercise_sing_view.getBottom());
        }
    }

    private void hideWindow() {
        if (uploadWindow != null) {
            uploadWindow.dissmiss();
        }
    }

    /**
     * Shows saved fill colours: each piece of the question's "fillimg" is drawn over the
     * background with its saved colour, and the start icon changes to the repeat icon.
     */
    private void showFillColorAnswer() {
        ivFillColorStart.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_start));
        Map answerJo = selectedAnswerMap.get("" + currentExerciseIndex);
        if (answerJo != null) {//显示已经填色答案
            Map<Integer, String> map = (Map<Integer, String>) answerJo.get("fillcolor");
            if (map != null) {
                ivFillColorStart.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_repeat));

                final JSONArray imgJa = exerciseJsonArray.optJSONObject(currentExerciseIndex).optJSONArray("fillimg");
                // Missing indices get an empty colour so the saved map has one entry per piece; an
                // empty colour means the piece is drawn without a background.
                for (int j = 0; j < imgJa.length(); j++) {
                    if (!map.containsKey(j)) {
                        map.put(j, "");
                    }
                }
                answerJo.put("fillcolor", map);
                final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
                final int height = width * 900 / 1600;
                // A new tag object guards the image callbacks, so pieces from an earlier render
                // are not added after this one.
                final Object token = new Object();
                rlFillMain.setTag(token);
                if (imgJa != null) {
                    for (int i = 0; i < imgJa.length(); i++) {
                        final JSONObject object = imgJa.optJSONObject(i);
                        final int k = i;
                        Glide.with(ExerciseActivity.this).asBitmap().load(CDNUtils.getCdnUrl(object.optString("img"))).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (rlFillMain.getTag() != token) {
                                    return;
                                }

                                float hs = width * resource.getWidth() / 1600F;
                                float vs = height * resource.getHeight() / 900F;
                                // posx and posy are piece centres in the 1600 by 900 space: width
                                // 1008, height 567, a 200 by 100 image at (800, 450) becomes 126
                                // by 63 placed at (441, 252).
                                float posX = object.optInt("posx") * width / 1600F - hs / 2;
                                float posY = object.optInt("posy") * height / 900F - vs / 2;
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) hs, (int) vs);
                                layoutParams.setMargins((int) posX, (int) posY, 0, 0);
                                ImageView imageView = new ImageView(ExerciseActivity.this);
                                imageView.setImageBitmap(resource);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                rlFillMain.addView(imageView, layoutParams);
                                if (map.containsKey(k)) {
                                    if (!StringUtils.isEmpty(map.get(k))) {
                                        imageView.setBackgroundColor(Color.parseColor(map.get(k)));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Receives the colours chosen in FillColorActivity; the saved answer is replaced by one
     * holding only "fillcolor", and the pieces are redrawn with a new tag so older image callbacks
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeTianse(FillColorEvent event) {
        btn_exercise_next.setEnabled(true);
        ivFillColorStart.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_repeat));
        // The empty map is stored first and filled below. It is the same object, so the stored
        // answer ends up holding the colours.
        //移除旧的选过的图片
        for (int i = rlFillMain.getChildCount() - 1; i > -1; i--) {
            if (rlFillMain.getChildAt(i).getId() != R.id.iv_fill_color_bg) {
                rlFillMain.removeView(rlFillMain.getChildAt(i));
            }
        }
        Map answerJo = new HashMap();
        Map map = event.getMap();
        selectedAnswerMap.put("" + currentExerciseIndex, answerJo);
        JSONArray imgJa = exerciseJsonArray.optJSONObject(currentExerciseIndex).optJSONArray("fillimg");
        for (int j = 0; j < imgJa.length(); j++) {
            if (!map.containsKey(j)) {
                map.put(j, "");
            }
        }
        answerJo.put("fillcolor", map);
        final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
        final int height = width * 900 / 1600;
        final Object token = new Object();
        rlFillMain.setTag(token);
        if (imgJa != null) {
            for (int i = 0; i < imgJa.length(); i++) {
                final JSONObject object = imgJa.optJSONObject(i);
                final int k = i;
                Glide.with(ExerciseActivity.this).asBitmap().load(CDNUtils.getCdnUrl(object.optString("img"))).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (rlFillMain.getTag() != token) {
                            return;
                        }

                        float hs = width * resource.getWidth() / 1600F;
                        float vs = height * resource.getHeight() / 900F;
                        float posX = object.optInt("posx") * width / 1600F - hs / 2;
                        float posY = object.optInt("posy") * height / 900F - vs / 2;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) hs, (int) vs);
                        layoutParams.setMargins((int) posX, (int) posY, 0, 0);
                        ImageView imageView = new ImageView(ExerciseActivity.this);
                        imageView.setImageBitmap(resource);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        rlFillMain.addView(imageView, layoutParams);
                        if (map.containsKey(k)) {
                            if (!StringUtils.isEmpty((CharSequence) map.get(k))) {

                                imageView.setBackgroundColor(Color.parseColor((String) map.get(k)));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Uploads a finished recording: Next and both sing buttons are disabled and greyed while the
     * upload runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSingSCore(SingingEvent singingEvent) {
        btn_exercise_next.setEnabled(false);
        singingIndex = currentExerciseIndex;
        tvReSing = singingEvent.getTv_reSing();
        tvUpload = singingEvent.getTv_upload();
        tvReSing.setEnabled(false);
        tvUpload.setEnabled(false);
        tvReSing.setTextColor(getResources().getColor(R.color.white));
        tvReSing.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
        tvUpload.setTextColor(getResources().getColor(R.color.white));
        tvUpload.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));

        showWindow(getString(R.string.uploading_audio));
        // The wav file goes as multipart field "data" with "type" 1; each response key starting
        // with "url" triggers one scoring request.
        PostRequest request = OkGo.post(Constants.URL("/v1/assets")).params("type", 1);
        request.params("data", FileUtils.getFileByPath(singingEvent.getWavPath()));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();

                        if (key.startsWith("url")) {
                            getSingingScore(singingEvent.getQuestionId(), jsonObject.getString(key));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On upload failure the buttons are restored and a failure popup shows for one second;
            // Next stays disabled.
            @Override
            public void onError(Response<String> response) {
                if (tvReSing != null) {
                    tvReSing.setTextColor(getResources().getColor(R.color.main_color));
                    tvReSing.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvReSing.setEnabled(true);
                }
                if (tvUpload != null) {
                    tvUpload.setTextColor(getResources().getColor(R.color.main_color));
                    tvUpload.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvUpload.setEnabled(true);
                }

                hideWindow();
                showWindow("上传失败");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWindow();
                    }
                }, 1 * 1000);

                super.onError(response);
            }
        });
    }

    /**
     * Asks the service to score the uploaded recording for the question and stores the best score
     * per question.
     */
    private void getSingingScore(String qId, final String url) {
        singingSCore = "0";
        final int index = singingIndex;
        Map<String, String> map = new HashMap<>();
        map.put("url", url);//wav文件的url
        map.put("qId", qId);
        ENet.get(Constants.URL("/v1/assignment/sing"), ExerciseActivity.this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                showWindow(getString(R.string.upload_success));
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A missing "score" gives the text "null", which makes Double.valueOf throw;
                    // the catch skips saving and Next stays disabled, while the buttons below are
                    // still restored.
                    singingSCore = String.valueOf(jsonObject.opt("score"));

                    Map singMap = null;//单条题的 跟唱数据 包括 成绩 和路径
                    Map answerMap;//包含答案成绩等信息的 单条题的全体数据

                    // Writes to the question the recording was made for.
                    if (selectedAnswerMap.get("" + index) == null) {
                        answerMap = new HashMap();
                    } else {
                        answerMap = selectedAnswerMap.get("" + index);
                    }

                    if (answerMap.get("sing") == null) {
                        singMap = new HashMap();
                    } else {
                        singMap = (Map) answerMap.get("sing");//单条题的 跟唱数据 包括 成绩 和路径
                    }

                    // The best score wins. Old "60" and new "75" store the new url and score; new
                    // "50" keeps the old ones. Next is enabled either way while that question is
                    // on screen.
                    String oldScore = singMap.get("singScore") == null ? "0" : (String) singMap.get("singScore");
                    if (Double.valueOf(oldScore) < Double.valueOf(singingSCore)) {
                        singMap.put("url", url);//wav文件的url
                        singMap.put("singScore", singingSCore);
                        answerMap.put("sing", singMap);
                        selectedAnswerMap.put("" + index, answerMap);
                    }
                    if (index == currentExerciseIndex) {
                        btn_exercise_next.setEnabled(true);
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // The sing buttons are restored whether or not the score was saved, and the
                // success popup hides after one second.
                if (tvReSing != null) {
                    tvReSing.setTextColor(getResources().getColor(R.color.main_color));
                    tvReSing.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvReSing.setEnabled(true);
                }
                if (tvUpload != null) {
                    tvUpload.setTextColor(getResources().getColor(R.color.main_color));
                    tvUpload.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvUpload.setEnabled(true);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWindow();
                    }
                }, 1 * 1000);
            }

            // On a scoring failure the buttons come back but Next stays disabled.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWindow();
                MyToastUtil.showToast("上传失败");

                if (tvReSing != null) {
                    tvReSing.setTextColor(getResources().getColor(R.color.main_color));
                    tvReSing.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvReSing.setEnabled(true);
                }
                if (tvUpload != null) {
                    tvUpload.setTextColor(getResources().getColor(R.color.main_color));
                    tvUpload.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    tvUpload.setEnabled(true);
                }
            }
        });
    }

    //根据存储的数组 统计试题信息
    public void storgeStatData() {
        if (type.equals("suite")) {
            // Children with statistics get full records; children without get bare records from
            // dealSuiteData. With children a, b, c and entries only for b, b gets a full record at
            // index 1 and a and c get bare ones.
            if (suitStatMap.size() > 0) {
                Iterator<Map.Entry<String, JSONArray>> it = suitStatMap.entrySet().iterator();
                // The child's position in the suite: the key into the suite's standard and user
                // answers, which are objects keyed "0", "1" and so on.
                int mCurrentIndex = 0;
                while (it.hasNext()) {
                    aqStatJsonObject = new JSONObject();
                    JSONObject qa_info = new JSONObject();

                    Map.Entry<String, JSONArray> entry = it.next();
                    String key = entry.getKey();
                    // Finds the child's position by "_id"; if none matches, the position from the
                    // previous entry (0 at first) is used.
                    for (int c = 0; c < suiteJsonArray.length(); c++) {
                        if (key.equals(suiteJsonArray.optJSONObject(c).optString("_id"))) {
                            mCurrentIndex = c;
                        }
                    }
                    try {
                        qa_info.put("exam", eId);
                        qa_info.put("user", user);
                        qa_info.put("gender", gender);
                        qa_info.put("school", schoolId);
                        qa_info.put("grade", grade);
                        qa_info.put("class", mClass);
                        qa_info.put("subject", subject);
                        qa_info.put("press", press);
                        qa_info.put("unit", unit);
                        qa_info.put("parent", parentId);
                        if (lesson != 0) {
                            qa_info.put("lesson", lesson);
                        }
                        qa_info.put("type", type);
                        qa_info.put("question", key);

                        // This class puts no suite entry into correctAnswerMap, so
                        // "standardAnswer" is added only when another writer has stored one; it is
                        // read as an object keyed by child position.
                        if (correctAnswerMap.containsKey(currentExerciseIndex)) {
                            JSONObject correctAnswerMapJo = (JSONObject) correctAnswerMap.get(currentExerciseIndex);
                            JSONArray correctArray = new JSONArray();
                            correctArray.put((Integer) correctAnswerMapJo.get("" + mCurrentIndex));
                            qa_info.put("standardAnswer", correctArray);
                        }

                        if (selectedAnswerMap.containsKey(currentExerciseIndex + "")) {
                            Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
                            JSONArray userAnswerJa;
                            JSONObject answerJo = null;
                            if (answerMap.containsKey("suite")) {
                                answerJo = (JSONObject) answerMap.get("suite");
                            }
                            userAnswerJa = new JSONArray();
                            userAnswerJa.put((Integer) answerJo.get("" + mCurrentIndex));
                            qa_info.put("userAnswer", userAnswerJa);
                        }

                        qa_info.put("enterTime", enterTime);
                        qa_info.put("exitTime", exitTime);
                        qa_info.put("mediaPlayTime", mediaPlayTime);
                        qa_info.put("mediaPauseTime", mediaPauseTime);

                        // Each entry object's fields are JSONArrays copied into the record; a
                        // later entry with the same field name replaces the earlier value.
                        JSONArray infArray = suitStatMap.get(key);
                        if (infArray != null) {
                            for (int j = 0; j < infArray.length(); j++) {
                                JSONObject infJo = infArray.getJSONObject(j);
                                Iterator<String> keys = infJo.keys();
                                while (keys.hasNext()) {
                                    String fieldKey = keys.next();
                                    JSONArray fieldValue = infJo.getJSONArray(fieldKey);
                                    qa_info.put(fieldKey, fieldValue);
                                }
                            }
                        }

                        aqStatJsonObject.put("QA", qa_info);
                        aqStatJsonArray.put(aqStatJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //套题中未统计到的小题
                if (suitStatMap.size() < suiteJsonArray.length()) {
                    for (int i = 0; i < suiteJsonArray.length(); i++) {
                        try {
                            String suiteQuestionId = suiteJsonArray.getJSONObject(i).getString("_id");
                            if (!suitStatMap.containsKey(suiteQuestionId)) {
                                dealSuiteData(suiteQuestionId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                //suiteJsonArray  套题包含的小题
                if (suiteJsonArray != null && suiteJsonArray.length() > 0) {
                    for (int i = 0; i < suiteJsonArray.length(); i++) {
                        try {
                            String suiteQuestionId = suiteJsonArray.getJSONObject(i).getString("_id");
                            dealSuiteData(suiteQuestionId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            aqStatJsonObject = new JSONObject();
            JSONObject qa_info = new JSONObject();
            try {
                qa_info.put("exam", eId);
                qa_info.put("user", user);
                qa_info.put("gender", gender);
                qa_info.put("school", schoolId);
                qa_info.put("grade", grade);
                qa_info.put("class", mClass);
                qa_info.put("subject", subject);
                qa_info.put("press", press);
                qa_info.put("unit", unit);

                if (lesson != 0) {
                    qa_info.put("lesson", lesson);
                }

                qa_info.put("type", type);
                qa_info.put("question", questionId);

                // Choice and gapfilling questions record the array forms of the answers; every
                // other type records the object forms.
                if (type.equals("single") || type.equals("judge") || type.equals("multi") || type.equals("gapfilling")) {
                    qa_info.put("userAnswer", userAnswerJsonArray);
                } else {
                    qa_info.put("userAnswer", userAnswerJsonObject);
                }

                if (type.equals("single") || type.equals("judge") || type.equals("multi") || type.equals("gapfilling")) {
                    qa_info.put("standardAnswer", standardAnswerJsonArray);
                } else {
                    qa_info.put("standardAnswer", standardAnswerJsonObject);
                }

                qa_info.put("enterTime", enterTime);
                qa_info.put("exitTime", exitTime);
                qa_info.put("mediaPlayTime", mediaPlayTime);
                qa_info.put("mediaPauseTime", mediaPauseTime);

                // Choice statistics are always copied, gapfilling statistics only after the text
                // was changed; pair records instead add the left and right option details.
                if (type.equals("single") || type.equals("judge") || type.equals("multi") || type.equals("gapfilling")) {

                    for (Map.Entry<String, JSONArray> entry : statMap.entrySet()) {
                        String key = entry.getKey();
                        JSONArray value = statMap.get(key);
                        if (type.equals("single") || type.equals("judge") || type.equals("multi")) {
                            qa_info.put(key, value);
                        }

                        if (type.equals("gapfilling") && editHasChange) {
                            qa_info.put(key, value);
                        }
                    }

                } else if (type.equals("pair")) {
                    if (leftJsonObject.length() > 0) {
                        qa_info.put("o1", leftJsonObject.getJSONArray("o1"));
                    }
                    if (rightJsonObject.length() > 0) {
                        qa_info.put("o2", rightJsonObject.getJSONArray("o2"));
                    }
                }
                aqStatJsonObject.put("QA", qa_info);
                aqStatJsonArray.put(aqStatJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a record with only the user, question and timing fields, without answers or
     * statistics entries.
     */
    public void dealSuiteData(String suiteQuestionId) {
        aqStatJsonObject = new JSONObject();
        JSONObject qa_info = new JSONObject();

        try {
            qa_info.put("exam", eId);
            qa_info.put("user", user);
            qa_info.put("gender", gender);
            qa_info.put("school", schoolId);
            qa_info.put("grade", grade);
            qa_info.put("class", mClass);
            qa_info.put("subject", subject);
            qa_info.put("press", press);
            qa_info.put("unit", unit);
            qa_info.put("parent", parentId);

            if (lesson != 0) {
                qa_info.put("lesson", lesson);
            }

            qa_info.put("question", suiteQuestionId);
            qa_info.put("type", type);
            qa_info.put("enterTime", enterTime);
            qa_info.put("exitTime", exitTime);
            qa_info.put("mediaPlayTime", mediaPlayTime);
            qa_info.put("mediaPauseTime", mediaPauseTime);

            aqStatJsonObject.put("QA", qa_info);
            aqStatJsonArray.put(aqStatJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //用于存储选择的 点击的question 的数组
    private Map<String, JSONArray> statMap;

    //练习开始的时间
    private long beginExericeTime;




    /**
     * 渲染创作图片
     */
    public void renderCreateImage(JSONArray o, int tag) {
        if (o == null) {
            return;
        }
        try {
            JSONObject object = o.getJSONObject(0);
            lastCreateType = tag;

            if (tag == STAVE_TAG) {
                if (object.isNull("snapshotUrl1") || object.getString("snapshotUrl1").equals("")) {
                    renderImage(iv_create_pic, object.getString("url"));
                } else {
                    Glide.with(this)
                            .load(Base64ToByteUtils.base64ToByte(object.getString("snapshotUrl1")))
                            .into(iv_create_pic);
                }
            } else if (tag == SIMPLE_TAG) {
                if (object.isNull("snapshotUrl2") || object.getString("snapshotUrl2").equals("")) {
                    renderImage(iv_create_pic, object.getString("url"));
                } else {
                    Glide.with(this)
                            .load(Base64ToByteUtils.base64ToByte(object.getString("snapshotUrl2")))
                            .into(iv_create_pic);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示已经回答好的创作
     */
    public void displayHaveAnswerCreate() {
        if (selectedAnswerMap.containsKey("" + currentExerciseIndex)) {
            Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
            String answerInf = (String) answerMap.get(type);
            if (answerInf != null) {
                //显示出来
                try {
                    JSONObject answerJo = new JSONObject(answerInf);
                    if (!answerJo.isNull("snapshotUrl1") && !answerJo.getString("snapshotUrl1").equals("")) {
                        if (lastCreateType == STAVE_TAG) {
                            iv_create_pic.setImageBitmap(Base64ToByteUtils.stringToBitmap(answerJo.optString("snapshotUrl1")));
                        }
                        // Because optJSONArray returns the array held inside the question object,
                        // this write also changes exerciseJsonArray and createExerciseInf, so the
                        // snapshot stays on later visits and is sent with the next create request.
                        o1FieldOfQuestion.getJSONObject(0).put("snapshotUrl1", answerJo.getString("snapshotUrl1"));
                    }
                    if (!answerJo.isNull("snapshotUrl2") && !answerJo.getString("snapshotUrl2").equals("")) {
                        if (lastCreateType == SIMPLE_TAG) {
                            iv_create_pic.setImageBitmap(Base64ToByteUtils.stringToBitmap(answerJo.optString("snapshotUrl2")));
                        }
                        o2FieldOfQuestion.getJSONObject(0).put("snapshotUrl2", answerJo.getString("snapshotUrl2"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (lastCreateType == STAVE_TAG) {
                renderCreateImage(o1FieldOfQuestion, STAVE_TAG);
            } else if (lastCreateType == SIMPLE_TAG) {
                renderCreateImage(o2FieldOfQuestion, SIMPLE_TAG);
            }
        }
    }

    /**
     * Adds each non-empty snapshot separately; when both are present the second call finds the
     * entry written by the first and merges into it.
     */
    public void dealNewCreateData(String str) {
        try {
            JSONObject answerJo = new JSONObject(str);
            if (!answerJo.isNull("snapshotUrl1") && !answerJo.getString("snapshotUrl1").equals("")) {
                addNewCreateData("snapshotUrl1", answerJo);
            }

            if (!answerJo.isNull("snapshotUrl2") && !answerJo.getString("snapshotUrl2").equals("")) {
                addNewCreateData("snapshotUrl2", answerJo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables Next and merges the snapshot into any saved answer: saved {"snapshotUrl1":"A"} plus
     * a new "snapshotUrl2" of "B" gives {"snapshotUrl1":"A","snapshotUrl2":"B"}. Without a saved
     * entry the whole incoming JSON is stored.
     */
    public void addNewCreateData(String key, JSONObject answerJo) {
        btn_exercise_next.setEnabled(true);
        if (selectedAnswerMap.containsKey("" + currentExerciseIndex)) {
            Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
            String answerInf = (String) answerMap.get(type);

            try {
                JSONObject answerInfJo = new JSONObject(answerInf);
                answerInfJo.put(key, answerJo.getString(key));
                Map changeMap = new HashMap<>();
                changeMap.put(type, answerInfJo.toString());
                selectedAnswerMap.put("" + currentExerciseIndex, changeMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map newMap = new HashMap<>();
            newMap.put(type, answerJo.toString());
            selectedAnswerMap.put("" + currentExerciseIndex, newMap);
        }
    }

    /**
     * Opens the image pager on the saved snapshot of the chosen notation, or on the original image
     * when there is none.
     */
    public void lookLargeImage(int lastCreateType) {
        try {
            String imgUrl;
            String snapShotUrl = "";
            JSONArray ja = new JSONArray();
            if (lastCreateType == STAVE_TAG) {
                snapShotUrl = "snapshotUrl1";
                ja = o1FieldOfQuestion;
            } else if (lastCreateType == SIMPLE_TAG) {
                snapShotUrl = "snapshotUrl2";
                ja = o2FieldOfQuestion;
            }
            JSONObject object = ja.getJSONObject(0);
            imgUrl = object.getString("url");
            // A url starting with "/" is prefixed with the server base from Constants.URL("").
            if (imgUrl.startsWith("/")) {
                imgUrl = Constants.URL("") + imgUrl;
            }

            ArrayList stringList = new ArrayList<>();
            if (selectedAnswerMap.containsKey("" + currentExerciseIndex)) {
                Map answerMap = selectedAnswerMap.get("" + currentExerciseIndex);
                String answerInf = (String) answerMap.get(type);
                JSONObject answerJo = new JSONObject(answerInf);
                if (!answerJo.isNull(snapShotUrl) && !answerJo.getString(snapShotUrl).equals("")) {
                    stringList.add(Base64ToByteUtils.base64ToByte(answerJo.getString(snapShotUrl)));
                } else {
                    stringList.add(imgUrl);
                }
            } else {
                stringList.add(imgUrl);
            }
            ImagePagerActivity.startActivity(this,
                    new PictureConfig.Builder()
                            .setListData(stringList)
                            .setPosition(0)
                            .setPlacrHolder(R.drawable.loadingerror)
                            .build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Score is the "difficulty" (5 when absent) times a per-type factor: 2 for single, judge,
     * rhythm, structural and fillcolor, 1 for singing, and the answer, key, child or option count
     * for the others. A multi question with answer [0, 2] and difficulty 3 scores 6; any other
     * type scores 0.
     */
    private int getQuestionScore(JSONObject questionJo) {

        int score = 0;

        try {
            String type = questionJo.optString("type");

            int difficulty = questionJo.optInt("difficulty", 5);

            JSONArray answerArray = null;
            JSONObject statndardAnswer = null;

            // Except for singing, pair and dnd, a present "answer" is read as an array; one that
            // is not an array throws and the method returns 0.
            if (!type.equals("singing")) {
                if (!questionJo.isNull("answer") && type != null && !type.equals("pair") && !type.equals("dnd")) {
                    answerArray = questionJo.getJSONArray("answer");
                } else if ((!questionJo.isNull("answer") && !StringUtils.isEmpty(type))) {
                    statndardAnswer = questionJo.getJSONObject("answer");
                }
            }

            if (StringUtils.equals("single", type) || StringUtils.equals("judge", type)) {
                score = 2 * difficulty;
            } else if (type.equals("multi")) {
                if (answerArray == null) {
                    return 0;
                }
                score = difficulty * answerArray.length();
            } else if (type.equals("gapfilling")) {
                if (answerArray == null) {
                    return 0;
                }
                // Counts the keys of the first answer object: three gaps at the default difficulty
                // give 3 * 5 = 15.
                JSONObject gapfillingJo = answerArray.getJSONObject(0);

                score = gapfillingJo.length() * difficulty;

            } else if (type.equals("pair")) {
                if (statndardAnswer == null) {
                    return 0;
                }
                score = statndardAnswer.length() * difficulty;
            } else if (type.equals("suite")) {
                JSONArray suiteJa = questionJo.getJSONArray("children");
                if (suiteJa == null) {
                    return 0;
                }
                score = difficulty * suiteJa.length();
            } else if (type.equals("dnd")) {
                JSONArray dndJa = questionJo.getJSONArray("o1");
                if (dndJa == null) {
                    return 0;
                }
                score = dndJa.length() * difficulty;
            } else if (type.equals("singing")) {
                score = 1 * difficulty;
            } else if (type.equals("judge") || type.equals("rhythm") || type.equals("structural") || type.equals("fillcolor")) {
                score = 2 * difficulty;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return score;
    }

}
