/*
 * Builds and reads the drag-and-drop answer area of an exercise. initDragLayout adds one title
 * view and one FlowLayout drop zone for each note entry, then hands both lists to the DragLayout.
 * initDragOption turns option JSON, plus any saved answer, into DragOption objects, and
 * renderDragOptions adds one view for each option. getDragAnswers reads the options' answer
 * indices back into JSON keyed by drop-zone position. removeDragLayout undoes the rendering so the
 * layout can be filled again for another question.
 */
package com.allano.chori.android.activity.exercise.question;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.view.DragLayout;
import com.allano.chori.android.view.drag.DragOption;
import com.allano.chori.android.view.drag.DragUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DndUtils {

    /**
     * Base for the view ids given to option views: option i gets OPTION_ID + i, so the third
     * option gets 2002.
     */
    private final static int OPTION_ID = 2000;

    /**
     * 移除拖拽容器列表
     *
     * @param noteLayout 标题容器
     * @param mainLayout 主容器
     * @param dragLayout 拖拽容器
     */
    public static void removeDragLayout(LinearLayout noteLayout, LinearLayout mainLayout, DragLayout dragLayout) {
        noteLayout.removeAllViews();
        mainLayout.removeAllViews();
        // Only children after the first two are removed, so the two leading children stay while
        // option views appended by renderDragOptions are dropped. With two or fewer children
        // nothing is removed.
        if (dragLayout.getChildCount() > 2) {
            dragLayout.removeViews(2, dragLayout.getChildCount() - 2);
        }
    }

    /**
     * 初始化拖拽试题容器列表
     */
    public static void initDragLayout(Context context, JSONArray noteArr, LinearLayout noteLayout, LinearLayout mainLayout, DragLayout dragLayout,
                                      List<View> fixViews, List<FlowLayout> endViews, List<View> noteViews) throws JSONException {
        // Both lists are refilled from scratch, while noteViews is only passed on to DragUtils and
        // is not cleared here.
        fixViews.clear();
        endViews.clear();
        for (int i = 0; i < noteArr.length(); i++) {
            //初始化标题容器
            JSONObject jsonObject = noteArr.getJSONObject(i);
            noteLayout.addView(DragUtils.renderDragTitleView(context, jsonObject, noteViews, noteArr, i));
            //初始化内容容器
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainParams.gravity = Gravity.CENTER;
            // Each drop zone gets weight 1, so all zones share mainLayout's space equally; with
            // three notes each takes a third.
            mainParams.weight = 1f;
            mainParams.setMargins(SizeUtils.dp2px(7), 0, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
            FlowLayout flowLayout = (FlowLayout) LayoutInflater.from(context).inflate(R.layout.question_flow_layout, null);
            flowLayout.setLayoutParams(mainParams);
            mainLayout.addView(flowLayout);
            // The position of a FlowLayout in endViews is the drop-zone number that getDragAnswers
            // writes as the answer key, so it must follow the note order.
            endViews.add(flowLayout);
        }
        //初始化拖拽容器
        fixViews.add(noteLayout);
        fixViews.add(mainLayout);
        dragLayout.setFixViews(fixViews);
        dragLayout.setEndViews(endViews);
    }

    /**
     * 渲染拖拽选项
     *
     * @param context      mContext
     * @param dragLayout   拖拽容器
     * @param dragOptions  拖拽选项数据
     * @param dragViewList 拖拽选项视图
     */
    public static void renderDragOptions(Context context, DragLayout dragLayout, List<DragOption> dragOptions, List<View> dragViewList) {
        for (int i = 0; i < dragOptions.size(); i++) {
            // Views are appended to dragLayout after its existing children and also to
            // dragViewList, which is not cleared here, so callers clear it first to avoid
            // duplicates.
            RelativeLayout dragItemContainer = DragUtils.renderDragItemView(context, dragOptions.get(i), OPTION_ID + i);
            dragLayout.addView(dragItemContainer);
            dragViewList.add(dragItemContainer);
        }

        // The option data is handed to the layout only after every option view exists, and then
        // repeatRenderOptions is called.
        dragLayout.setDragOptions(dragOptions);
        dragLayout.repeatRenderOptions();
    }

    /**
     * 渲染拖拽选项
     * isNeedReAdd 为true时不重新添加需要拖动的选项
     *
     * @param context      mContext
     * @param dragLayout   拖拽容器
     * @param dragOptions  拖拽选项数据
     * @param dragViewList 拖拽选项视图
     */
    public static void renderDragOptions(Context context, DragLayout dragLayout, List<DragOption> dragOptions, List<View> dragViewList, boolean isNeedReAdd) {
        for (int i = 0; i < dragOptions.size(); i++) {
            RelativeLayout dragItemContainer = DragUtils.renderDragItemView(context, dragOptions.get(i), OPTION_ID + i);
            // When isNeedReAdd is true, the new views are still built and collected in
            // dragViewList but are not added to dragLayout.
            if (!isNeedReAdd){
                dragLayout.addView(dragItemContainer);
            }
            dragViewList.add(dragItemContainer);
        }

        dragLayout.setDragOptions(dragOptions);
        dragLayout.repeatRenderOptions();
    }

    /**
     * 初始化拖拽选项数据：添加了answer字段但也会用到text字段
     *
     * @param dragAnswer  答案（即choice字段）
     * @param dragOptions 选项（即option字段）
     */
    public static void initDragOption(JSONObject dragAnswer, JSONArray dragOptions, List<DragOption> dragOptions2) {
        // Collects every option index that already sits in an answer slot, so the second pass adds
        // only the remaining options.
        List<Integer> indexList = new ArrayList<>();
        // With no options the output list is left as it was, not cleared.
        if (dragOptions == null || dragOptions.length() <= 0) {
            return;
        } else {
            //dragOptions2：存放带答案的选项和其余选项
            try {
                dragOptions2.clear();
                //有答案时先放入已作答的选项，再放入其余选项
                if (dragAnswer != null && dragAnswer.keys() != null && dragAnswer.keys().hasNext()) {
                    Iterator<String> iterator = dragAnswer.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONArray value = dragAnswer.getJSONArray(key);
                        for (int i = 0; i < value.length(); i++) {
                            indexList.add(value.getInt(i));
                            int index = value.getInt(i);
                            JSONObject jsonObject = dragOptions.getJSONObject(index);
                            DragOption item = new DragOption(index, jsonObject.getString("type"), jsonObject.getString("text"), jsonObject.has("url") ? jsonObject.getString("url") : "");
                            // A non-numeric key throws NumberFormatException here, which the outer
                            // handler catches, leaving the list partly filled. An index listed
                            // under two keys yields two separate DragOption entries.
                            item.getAnswerIndex().add(Integer.parseInt(key));
                            item.setShow(true);
                            dragOptions2.add(item);
                        }
                    }
                    for (int j = 0; j < dragOptions.length(); j++) {
                        if (!indexList.contains(j)) {
                            JSONObject jsonObject = dragOptions.getJSONObject(j);
                            DragOption item = new DragOption(j, jsonObject.getString("type"), jsonObject.getString("text"), jsonObject.has("url") ? jsonObject.getString("url") : "");
                            dragOptions2.add(item);
                        }
                    }
                } else {
                    for (int j = 0; j < dragOptions.length(); j++) {
                        try {
                            JSONObject jsonObject = dragOptions.getJSONObject(j);
                            // An option with null text or type ends the whole method at once,
                            // keeping only the options added before it. Other errors for a single
                            // option are logged, and the loop moves on to the next option.
                            if (jsonObject == null || jsonObject.isNull("text")  || jsonObject.isNull("type")) {
                                return;
                            }
                            DragOption item = new DragOption(j, jsonObject.getString("type"), jsonObject.getString("text"), jsonObject.has("url") ? jsonObject.getString("url") : "");
                            dragOptions2.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 组装拖拽返回答案
     *
     * @param dragLayout 拖拽容器
     * @return jsonobject
     */
    public static JSONObject getDragAnswers(DragLayout dragLayout) {
        JSONObject jsonObject = new JSONObject();

        List<FlowLayout> dragEndViews = dragLayout.getEndViews();
        List<DragOption> dragOptions = dragLayout.getDragOptions();
        //choice
        try {
            // Inverts the option data: for each drop zone i, it collects the indices of options
            // whose answer list contains i. Example: option 2 placed in zone 0, with two zones,
            // gives {"0":[2],"1":[]}. Empty zones still get an empty array.
            for (int i = 0; i < dragEndViews.size(); i++) {
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < dragOptions.size(); j++) {
                    DragOption dragOption = dragOptions.get(j);
                    if (dragOption.getAnswerIndex().contains(i)) {
                        jsonArray.put(dragOption.getIndex());
                    }
                }
                jsonObject.put(i + "", jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 判断是否有选项已拖入，有任一选项拖入即为true
     *
     * @param dragLayout
     */
    public static boolean isAllDraged(DragLayout dragLayout) {
        List<DragOption> dragOptions = dragLayout.getDragOptions();
        for (DragOption dragOption : dragOptions) {
            // Returns true as soon as any option has at least one answer slot; not every option
            // has to be placed. An empty option list gives false.
            if (null != dragOption.getAnswerIndex() && dragOption.getAnswerIndex().size() > 0) {
                return true;
            }
        }
        return false;
    }

}
