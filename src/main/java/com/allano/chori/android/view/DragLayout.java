/*
 * A RelativeLayout whose children can be dragged with a ViewDragHelper and dropped onto target
 * FlowLayouts. Touch events pass through onInterceptTouchEvent and onTouchEvent to the helper, and
 * computeScroll drives the animation that slides a rejected child back to where its drag began. An
 * accepted drop adds the target's index to the matching DragOption's answer list and puts a
 * rendered copy of the option into that target. repeatRenderOptions rebuilds every target from
 * those answer lists. The play flag chooses between edit mode (shake animation, tap a copy to
 * remove it) and play mode (tapping a video copy opens a player).
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.listener.DragFinishListener;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.view.drag.DragOption;
import com.blankj.utilcode.util.StringUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DragLayout extends RelativeLayout {
    private Context mContext;
    /**
     * 记录初始位置
     */
    private Map<View, Point> positionAtFirst = new HashMap<>();
    /**
     * 固定位置的点
     */
    private List<View> fixViews = new ArrayList<>();

    /**
     * The position of a target in this list is the number stored in each option's answer list, so
     * the order must stay the same between a drop and a later repeatRenderOptions.
     */
    private List<FlowLayout> endViews = new ArrayList<>();

    /**
     * Matched to a dragged child by view id through getOptionById.
     */
    private List<DragOption> dragOptions = new ArrayList<>();

    private DragFinishListener dragFinishListener = null;

    private ViewDragHelper dragger;

    /**
     * False means edit mode; it is read only when a copy is rendered.
     */
    private boolean play = false;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        dragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Views listed in fixViews and INVISIBLE views are refused, so the helper never
                // moves them.
                if (fixViews != null && fixViews.size() > 0) {
                    if (fixViews.contains(child)) {
                        return false;
                    }
                }
                if (View.INVISIBLE == child.getVisibility()) {
                    return false;
                }
                // The start point is stored before accepting the capture so that a rejected drop
                // can settle back to it.
                Point firstP = new Point(child.getLeft(), child.getTop());
                positionAtFirst.put(child, firstP);
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth() - getPaddingRight();
                // Keeps the child inside the padded area; e.g. layout width 1000, child width 200,
                // both paddings 20 gives a range of 20..780, so a requested left of 900 becomes
                // 780.
                final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                final int topBound = getPaddingTop();
                final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
                // Same clamping as the horizontal case, applied to height and the top and bottom
                // padding.
                final int newTop = Math.min(Math.max(top, topBound), bottomBound);
                return newTop;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                final FlowLayout endLayout = getEndView(releasedChild);
                final DragOption dragOption = getOptionById(releasedChild.getId());

                // A drop outside every target, of a child that is no option, or onto a target that
                // already holds this option, is undone by settling back. An option therefore
                // appears at most once per target.
                if (endLayout == null || dragOption == null || dragOption.getAnswerIndex().contains(endViews.indexOf(endLayout))) {
                    Point point = positionAtFirst.get(releasedChild); //当前View的初始位置
                    dragger.settleCapturedViewAt(point.x, point.y);//平滑移动回初始位置

                } else {
                    if (dragOption != null) {
                        // The index is recorded before the listener runs, so the listener sees the
                        // updated answer list; in this branch the child is not settled back and
                        // stays where it was dropped.
                        dragOption.getAnswerIndex().add(endViews.indexOf(endLayout));
                    }
                    dragFinishListener.onDragFinish();

                    // The copy gets the same index, so tapping it later removes exactly this
                    // entry.
                    endLayout.addView(renderOptionView(dragOption, endLayout, endViews.indexOf(endLayout)));
                }
                // Redraws so that computeScroll runs and a started settle keeps moving.
                invalidate();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper capture children that would otherwise consume
                // the touch as a click.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
    }

    //通过动画来进行渲染，何时进行加动画 何时不加动画
    public void repeatRenderOptions() {
        // With no options or no targets, the targets are left as they are.
        if (dragOptions == null || dragOptions.size() <= 0) {
            return;
        }
        if (endViews == null || endViews.size() <= 0) {
            return;
        }
        // Animations are cleared and each target emptied first, so re-adding copies does not
        // duplicate them.
        for (FlowLayout flowLayout : endViews) {
            for (int i = 0; i <flowLayout.getChildCount() ; i++) {
                View view = flowLayout.getChildAt(i);
                view.clearAnimation();
            }
            flowLayout.removeAllViewsInLayout();
        }
        for (int j = 0; j < dragOptions.size(); j++) {
            DragOption tmp = dragOptions.get(j);
            if (tmp.getAnswerIndex() == null || tmp.getAnswerIndex().size() <= 0) {
                continue;
            }
            for (Integer answerIndex : tmp.getAnswerIndex()) {
                // The answer index is used directly as a position in endViews; an index outside
                // the list throws IndexOutOfBoundsException.
                FlowLayout flowLayout = endViews.get(answerIndex);
                flowLayout.addView(renderOptionView(tmp, flowLayout, answerIndex));
            }
        }

        invalidate();
    }
    /**
     * flowLayout 需要添加到的父布局
     * index   是flowLayout在endLayout的索引，这里主要是为了删除选项定位位置用
     *
     * **/
    private RelativeLayout renderOptionView(DragOption dragOption, FlowLayout flowLayout,  int index) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the target FlowLayout supplies layout params when the view
        // is added.
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.drag_option_tv_layout, null);
        if (!play) {
            // Only edit-mode copies shake; the animation is attached to run when the view is
            // drawn.
            Animation _anim= AnimationUtils.loadAnimation(mContext, R.anim.shake);
            layout.setAnimation(_anim);
        }
        final TextView tv = (TextView) layout.findViewById(R.id.drag_option_tv_layout_tv);
        ImageView iv = (ImageView) layout.findViewById(R.id.drag_option_tv_layout_iv);
        ImageView deleteIv = (ImageView) layout.findViewById(R.id.drag_option_tv_layout_delete);
        if (StringUtils.equals(dragOption.getType(), "text")) {
            iv.setVisibility(View.GONE);
        }
        tv.setText(dragOption.getText());
        // In play mode the delete icon is hidden and only video options get a click handler.
        if (play) {
            //播放时
            deleteIv.setVisibility(View.GONE);
            //如果拖拽的是视频类型
            if (StringUtils.equals(dragOption.getType(), "video")) {
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("videoUrl", dragOption.getUrl());
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            //编辑时
            deleteIv.setVisibility(View.VISIBLE);
            //end 添加的选项添加点击监听
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选中的答案点击后需要回到初始的位置，并能够被其他的选中
                    layout.clearAnimation();
                    flowLayout.removeView(layout);
                    dragOption.setShow(true);
                    dragOption.getView().setVisibility(View.VISIBLE);
                    // Integer.valueOf makes this List.remove(Object), removing the value; e.g.
                    // answers [2, 0] with index 0 becomes [2], where remove(int 0) would have
                    // dropped the 2.
                    dragOption.getAnswerIndex().remove(Integer.valueOf(index));
                    dragFinishListener.onDragFinish();
                }
            });
        }

        return layout;
    }

    /**
     * 根据拖拽view的位置找到其所拖拽到的layout
     *
     * */
    private FlowLayout getEndView(View releaseView) {
        // A drop counts only if the child's top is at or below the top of this layout's child 0
        // and its bottom at or above the bottom of child 1, so at least two children are required.
        boolean topBol = releaseView.getTop() >= getChildAt(0).getTop();
        FlowLayout selectFlowLayout =  null;
       if (topBol && releaseView.getBottom() <= getChildAt(1).getBottom()) {
           for (Iterator<FlowLayout> lt = endViews.iterator(); lt.hasNext();) {
               FlowLayout flowLayout = lt.next();
               // The first target whose left and right strictly contain the child's horizontal
               // centre wins; e.g. a child spanning 100..300 has centre 200 and matches a target
               // spanning 150..400.
               if ((releaseView.getRight() - releaseView.getLeft()) / 2 + releaseView.getLeft() > flowLayout.getLeft() &&
                       (releaseView.getRight() - releaseView.getLeft()) / 2 + releaseView.getLeft() < flowLayout.getRight()) {
                   selectFlowLayout = flowLayout;
                   break;
               }
           }
       }
        return selectFlowLayout;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.e("imageClick1", "onInterceptTouchEvent");
        return dragger.shouldInterceptTouchEvent(event);/*判断是否应该中断子View对该事件的传递，如果中断的话，该事件将直接被分发给父View的onTouchEvent*/
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("imageClick1", "onTouchEvent");
        // Every event goes to the helper and true is returned, so this layout keeps receiving the
        // rest of the gesture.
        dragger.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        /*View在移动过程中有效，在View该变位置的时候scroller.getCurrX() 和 scroller.getCurrY()将重新指定方向，需要调用invalidate()方法*/
        if (dragger.continueSettling(true)) {
            // Redrawing calls computeScroll again on the next frame until settling ends.
            invalidate();
        }
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        // Copies already shown keep their old mode until they are rendered again.
        this.play = play;
    }

    public void setFixViews(List<View> fixViews) {
        this.fixViews = fixViews;
    }

    public void setEndViews(List<FlowLayout> endViews) {
        this.endViews = endViews;
    }

    public List<FlowLayout> getEndViews() {
        return endViews;
    }

    public List<DragOption> getDragOptions() {
        return dragOptions;
    }

    public void setDragOptions(List<DragOption> dragOptions) {
        this.dragOptions = dragOptions;
    }

    private DragOption getOptionById(int id) {
        for (DragOption dragOption : dragOptions) {
            // The first option whose view has this id is returned, or null if none does, so option
            // views need distinct ids.
            if (id == dragOption.getView().getId()) {
                return dragOption;
            }
        }
        return null;
    }

    public void setDragFinishListener(DragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
    }
}
