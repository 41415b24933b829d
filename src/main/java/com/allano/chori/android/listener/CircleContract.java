/*
 * Splits the submission feed in two: a Presenter that takes the loaded JSON and user actions, and
 * a View with an update2 method for each of those actions. circlePosition names the feed row to
 * change on both sides.
 */
package com.allano.chori.android.listener;

import com.allano.chori.android.model.CircleItem;
import com.allano.chori.android.model.CommentConfig;
import com.allano.chori.android.model.CommentItem;

import java.util.List;

import org.json.JSONArray;

/**
 * Contract between the task submission feed (View) and CirclePresenter (Presenter).
 */
public interface CircleContract {

    interface View {
        void update2loadData(List<CircleItem> list);

        void update2AddFavorite(int circlePosition, String id);

        void update2DeleteFavort(int circlePosition, String id);

        void update2DeleteTask(int circlePosition);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig, String contentId);
    }

    interface Presenter {
        /**
         * Takes raw org.json data, while the View's update2loadData takes a list of CircleItem.
         */
        void loadData(JSONArray data);

        void addFavort(int circlePosition, String id);

        void deleteFavort(int circlePosition, String id);

        void deleteComment(int circlePosition, String commentId);
    }
}
