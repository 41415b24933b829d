/*
 * Turns a JSON array of task posts into CircleItem objects and forwards user actions on them
 * (thumbs, comments, deletion) to a CircleContract.View. loadData parses each post's author,
 * comments, thumbs, remarks and assets, keeps only posts whose author gives an id, grade and
 * class, and appends them to datas before handing the list to the view. Thumb toggling and post
 * deletion go to the server through ENet and update the view only on a 200 response. Adding a
 * comment is local only, and its ids come from a static counter that loadData also draws from.
 * After recycle() the view is null, and every view call checks for that.
 */
package com.allano.chori.android.activity.task;

import android.content.Context;
import android.view.View;

import com.allano.chori.android.Constants;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.listener.CircleContract;
import com.allano.chori.android.model.CircleItem;
import com.allano.chori.android.model.CommentConfig;
import com.allano.chori.android.model.CommentItem;
import com.allano.chori.android.model.PhotoInfo;
import com.allano.chori.android.model.User;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePresenter implements CircleContract.Presenter {
    private CircleContract.View view;

    /**
     * Shared by all presenters; it must be set before createPublicComment or createReplyComment,
     * or their comments carry a null user.
     */
    public static User curUser;
    /**
     * Static counter shared by loadData and both create methods, so local comment ids stay
     * distinct across presenters and loads within one process.
     */
    private static int commentId;

    /**
     * Not cleared by loadData, so each call appends to the posts already held and passes the whole
     * list to the view.
     */
    public List<CircleItem> datas = new ArrayList<>();

    /**
     * Grade labels for the 1-based grade numbers 1 to 12; grade n reads entry n - 1.
     */
    private String[] gradeCn = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一年级", "高二年级", "高三年级"};
    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * Each post is parsed inside its own try, so a JSONException drops only that post and the loop
     * moves on to the next one.
     */
    @Override
    public void loadData(final JSONArray data) {
        // The current user's id, used below to tell whether this user has thumbed a post.
        String id = HttpUtils.getId();
        for (int i = 0; i < data.length(); i ++) {
            CircleItem tempCircleItem = new CircleItem();
            try {
                JSONObject jsonObject = data.getJSONObject(i);
                String sId = null;
                if (!jsonObject.isNull("sId"))
                    sId = jsonObject.getString("sId");
                // Posts without a "passed" key count as passed (1).
                int passed = 1;
                if (jsonObject.has("passed"))
                    passed = jsonObject.getInt("passed");
                tempCircleItem.setPassed(passed);
                String stuName = null;
                String grade = null;
                String portrait = "";
                int grade_int = -1;
                int gender = -1;
                // Once an author object exists, a missing name becomes the placeholder string and
                // a missing gender becomes 0, so gender stays -1 only when there is no author at
                // all.
                if(!jsonObject.isNull("author")){
                    JSONObject authorObject = jsonObject.getJSONObject("author");
                    if(authorObject != null){
                        if(!authorObject.isNull("name"))
                            stuName = authorObject.getString("name");
                        else
                            stuName = "未知";
                        if(!authorObject.isNull("gender"))
                            gender = authorObject.getInt("gender");
                        else
                            gender = 0;
                        if(!authorObject.isNull("portrait"))
                            portrait = authorObject.getString("portrait");
                        else
                            portrait = "";
                        if(!authorObject.isNull("grade"))
                            grade_int = authorObject.getInt("grade");
                        String grade_class = null;
                        if(!authorObject.isNull("klass"))
                            grade_class = authorObject.getString("klass");
                        // Builds a label only when both grade and class are present; for example
                        // grade 3 with klass "2" gives gradeCn[2] + "(2)班".
                        if(-1 != grade_int && null != grade_class){
                            grade = gradeCn[grade_int -1] + "(" + grade_class + ")班";
                        }else{
                            grade = null;
                        }
                    }
                }
                // Because portrait is never null and gender is set whenever an author exists, a
                // post is kept only when it has an sId and an author with grade and class.
                if(sId !=null && stuName != null && grade != null && portrait != null && -1 != gender) {
                    User circleItemUser = new User(sId, stuName, portrait, grade, gender);
                    tempCircleItem.setId(sId);
                    tempCircleItem.setUser(circleItemUser);
                    String content = "";
                    if (!jsonObject.isNull("info"))
                        content = jsonObject.getString("info");
                    if (content != null) {
                        tempCircleItem.setContent(content);
                    }
                    String contentId = null;
                    if (!jsonObject.isNull("_id"))
                        contentId = jsonObject.getString("_id");
                    if (contentId != null)
                        tempCircleItem.setContentId(contentId);
                    if (!jsonObject.isNull("c"))
                        tempCircleItem.setCreateTime(jsonObject.getString("c"));
                    // Marks posts written by the current user, which the view can use to allow
                    // deleting them.
                    if (sId.equals(HttpUtils.getId()))
                        tempCircleItem.setSelfTask(true);
                    else
                        tempCircleItem.setSelfTask(false);
                    List<CommentItem> comments = new ArrayList<>();
                    JSONArray t_remarks = null;
                    if (!jsonObject.isNull("comments"))
                        t_remarks = jsonObject.getJSONArray("comments");
                    if (t_remarks != null) {
                        for (int j = 0; j < t_remarks.length(); j++) {
                            JSONObject comment = t_remarks.getJSONObject(j);
                            CommentItem tempCommentItem = new CommentItem();
                            String user_id = null;
                            if (!comment.isNull("id"))
                                user_id = comment.getString("id");
                            if (user_id != null) {
                                // A local id per comment, as createPublicComment gives, so that a
                                // delete removes the tapped comment and not the user's first one.
                                tempCommentItem.setId(String.valueOf(commentId++));
                                if (!comment.isNull("content"))
                                    tempCommentItem.setContent(comment.getString("content"));
                                if (!comment.isNull("name"))
                                    tempCommentItem.setUser(new User(user_id, comment.getString("name"),null, null, gender));
                                else
                                    tempCommentItem.setUser(new User(user_id, "未知",null, null, gender));
                                // A comment counts as a reply only when both toId and toName are
                                // present; the reply target's gender is fixed at 1.
                                if (!comment.isNull("toId") && !comment.isNull("toName")) {
                                    tempCommentItem.setToReplyUser(new User(comment.getString("toId"), comment.getString("toName"), null ,null,1));
                                } else {
                                    tempCommentItem.setToReplyUser(null);
                                }
                                comments.add(tempCommentItem);
                            }
                        }
                    }
                    tempCircleItem.setComments(comments);

                    //点赞
                    JSONArray usermeta = null;
                    if (!jsonObject.isNull("thumbs"))
                        usermeta = jsonObject.getJSONArray("thumbs");
                    if (usermeta != null) {
                        tempCircleItem.setThumbJsonArray(usermeta);
                        int like = 0;
                        // With no current user id the thumb flag is never set for posts that have
                        // a thumbs array.
                        if (id != null) {
                            //判断自己是否点赞
                            for (int a = 0; a < usermeta.length(); a++) {
                                try {
                                    JSONObject m = usermeta.getJSONObject(a);
                                    if (m != null && !m.isNull("id")) {
                                        String identify = m.getString("id");
                                        if (identify.equals(id)) {
                                            like++;
                                        }
                                    }
                                } catch (JSONException ej) {
                                    ej.printStackTrace();
                                }
                            }
                            // Only exactly one matching entry marks the post as thumbed; zero
                            // matches, or the same id listed twice, leave it false.
                            if (like == 1) {
                                tempCircleItem.setThumb(true);
                            } else {
                                tempCircleItem.setThumb(false);
                            }
                        }
                    } else {
                        tempCircleItem.setThumbJsonArray(new JSONArray());
                        tempCircleItem.setThumb(false);
                    }
                    //评语
                    JSONArray remarks = null;
                    if (!jsonObject.isNull("t_remarks"))
                        remarks = jsonObject.getJSONArray("t_remarks");
                    // After this block remarks is never null, which the image branches below
                    // depend on when they read its length.
                    if (remarks != null) {
                        tempCircleItem.setRemarkJsonArray(remarks);
                    } else {
                        remarks = new JSONArray();
                        tempCircleItem.setRemarkJsonArray(remarks);
                    }
                    //资源
                    JSONArray assets = null;
                    if (!jsonObject.isNull("assets"))
                        assets = jsonObject.getJSONArray("assets");
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    if (assets != null) {
                        // A single asset sets the post type from its kind: "3" for video, "2" for
                        // image, "1" for audio. An unknown kind, or a video or audio with no url,
                        // leaves the type unset until the fallback below.
                        if (assets.length() == 1) {
                            JSONObject obj = assets.getJSONObject(0);
                            String type = null;
                            if (!obj.isNull("type"))
                                type = obj.getString("type");
                            if ("video".equals(type)) {
                                String videoUrl = null;
                                String imgCover = null;
                                if (!obj.isNull("url"))
                                    videoUrl = obj.getString("url");
                                if (!obj.isNull("cover"))
                                    imgCover = obj.getString("cover");
                                if (videoUrl != null) {
                                    tempCircleItem.setType("3");
                                    tempCircleItem.setVideoUrl(videoUrl);
                                    tempCircleItem.setVideoImgUrl(imgCover);
                                }
                            } else if ("image".equals(type)) {
                                int contentNum = 0;
                                // With one image, every remark of type 1 adds its content as a
                                // photo whatever its index, and those photos replace the asset's
                                // own url.
                                if(remarks.length()  >0){
                                    for (int j = 0; j < remarks.length(); j++) {
                                        JSONObject remark = remarks.getJSONObject(j);
                                        if(remark != null && !remark.isNull("type") && remark.getInt("type") == 1){
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            // Photo sizes are fixed at 1024 by 768 rather than
                                            // read from the data.
                                            photoInfo.w = 1024;
                                            photoInfo.h = 768;
                                            photoInfo.url = remark.getString("content");
                                            photoInfos.add(photoInfo);
                                            tempCircleItem.setType("2");
                                            tempCircleItem.setPhotos(photoInfos);
                                            contentNum ++;
                                        }
                                    }
                                }
                                // No type-1 remark was found, so the asset's own url is shown as
                                // the single photo.
                                if(contentNum == 0){
                                    String picUrl = null;
                                    if (!obj.isNull("url"))
                                        picUrl = obj.getString("url");
                                    if (picUrl != null) {
                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.w = 1024;
                                        photoInfo.h = 768;
                                        photoInfo.url = picUrl;
                                        photoInfos.add(photoInfo);
                                        tempCircleItem.setType("2");
                                        tempCircleItem.setPhotos(photoInfos);
                                    }
                                }
                            } else if ("audio".equals(type)) {
                                String audioUrl = null;
                                if (!obj.isNull("url"))
                                    audioUrl = obj.getString("url");
                                if (audioUrl != null) {
                                    tempCircleItem.setType("1");
                                    tempCircleItem.setAudioUrl(audioUrl);
                                }
                                // Duration defaults to 0 when absent and is stored even if the url
                                // is missing.
                                int audioDuration = 0;
                                if (!obj.isNull("duration"))
                                    audioDuration = obj.getInt("duration");
                                tempCircleItem.setAudioDuration(audioDuration);
                            }
                        }else if (assets.length() > 1) {
                            for (int j = 0; j< assets.length() ; j ++) {
                                if (remarks.length() > 0) {
                                    int remarksNum = 0;
                                    for (int k = 0; k < remarks.length(); k++) {
                                        JSONObject remark = remarks.getJSONObject(k);
                                        // Reads type and index without null checks, so a remark
                                        // missing either throws JSONException, and the outer catch
                                        // then drops the whole post.
                                        if (remark != null && remark.getInt("type") == 1 && remark.getInt("index") == j) {
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.w = 1024;
                                            photoInfo.h = 768;
                                            photoInfo.url = remark.getString("content");
                                            photoInfos.add(photoInfo);
                                            remarksNum++;
                                        }
                                    }
                                    // Index j had no matching remark, so the original asset url
                                    // fills that slot and the photo order keeps following asset
                                    // order.
                                    if(remarksNum == 0){
                                        JSONObject obj = assets.getJSONObject(j);
                                        String picUrl = null;
                                        if (!obj.isNull("url"))
                                            picUrl = obj.getString("url");
                                        if (picUrl != null) {
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.w = 1024;
                                            photoInfo.h = 768;
                                            photoInfo.url = picUrl;
                                            photoInfos.add(photoInfo);
                                        }
                                    }
                                } else {
                                    JSONObject obj = assets.getJSONObject(j);
                                    String picUrl = null;
                                    if (!obj.isNull("url"))
                                        picUrl = obj.getString("url");
                                    if (picUrl != null) {
                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.w = 1024;
                                        photoInfo.h = 768;
                                        photoInfo.url = picUrl;
                                        photoInfos.add(photoInfo);
                                    }
                                }
                            }
                            // If no asset had a url, the type stays unset here and the fallback
                            // below sets it to "2".
                            if (photoInfos.size() > 0) {
                                tempCircleItem.setType("2");
                                tempCircleItem.setPhotos(photoInfos);
                            }
                        }
                    } else {
                        // content starts as "" and is only ever replaced by a string, so a post
                        // without assets always becomes type "2".
                        if(content != null){
                            tempCircleItem.setType("2");
                        }
                    }
                    // Every kept post ends up in datas; a post whose type is still unset is shown
                    // as type "2".
                    if (tempCircleItem.getType() != null)
                        datas.add(tempCircleItem);
                    else {
                        tempCircleItem.setType("2");
                        datas.add(tempCircleItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The view gets the accumulated list, including posts from earlier calls.
        if (view != null)
            view.update2loadData(datas);
    }

    @Override
    public void addFavort(int circlePosition, String id) {
        if (view != null)
            view.update2AddFavorite(circlePosition, id);
    }

    @Override
    public void deleteFavort(int circlePosition, String id) {
        if (view != null)
            view.update2DeleteFavort(circlePosition, id);
    }

    /**
     * isThumb is the post's state before the request, so a 200 reply flips it: a thumbed post is
     * unthumbed and the reverse. Any other code, or a failed request, leaves the view as it was.
     */
    public void dealFavort(Context mContext,final int circlePosition,final String sId, final boolean isThumb, JSONObject jsonObject){
        ENet.post(Constants.URL("/v2/taskthumbs"), mContext,  jsonObject,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        if (data.code() == 200) {
                            if(isThumb)
                                deleteFavort(circlePosition,sId);
                            else
                                addFavort(circlePosition,sId);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.i("lsw","请求失败");
                    }
                });
    }

    /**
     * Deletes the post on the server; only a 200 reply removes it from the view and closes the
     * dialog, so after a failure the dialog stays open.
     */
    public void deleteTask(Context mContext,final int circlePosition, String id,final CustomDialog customDialog){
        ENet.delete(Constants.URL("/v2/taskcommits/" + id), mContext, new StringCallback() {
            @Override
            public void onSuccess(Response<String> data) {
                try {
                    if (200 == data.code()) {
                        if (view != null)
                            view.update2DeleteTask(circlePosition);
                        customDialog.dismiss();
                    } else {
                        LogUtils.i("lsw","删除内容失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.i("lsw","删除内容失败");
            }
        });
    }

    /**
     * Adds the comment to the view only and sends nothing to the server; a null config does
     * nothing. A type that is neither PUBLIC nor REPLY passes a null item to the view.
     */
    public void addComment(String content, CommentConfig config) {
        if (config == null)
            return;
        CommentItem addItem = null;
        if (config.commentType == CommentConfig.Type.PUBLIC) {
            addItem = createPublicComment(content);
        } else if (config.commentType == CommentConfig.Type.REPLY) {
            addItem = createReplyComment(config.replyUser, content);
        }
        if (view != null)
            view.update2AddComment(config.circlePosition, addItem);
    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        if (view != null)
            view.update2DeleteComment(circlePosition, commentId);
    }

    public void showEditTextBody(CommentConfig config, String content) {
        if (view != null)
            view.updateEditTextBodyVisible(View.VISIBLE, config,content );
    }

    /**
     * Detaches the view so that network callbacks arriving later find it null and update nothing.
     */
    public void recycle() {
        view = null;
    }

    /**
     * Each call takes the next value of the shared counter as the comment id, so a later delete by
     * id targets just this comment.
     */
    public static CommentItem createPublicComment(String content) {
        CommentItem item = new CommentItem();
        item.setId(String.valueOf(commentId++));
        item.setContent(content);
        item.setUser(curUser);
        return item;
    }

    /**
     * Like createPublicComment but also records the user being replied to.
     */
    public static CommentItem createReplyComment(User replyUser, String content) {
        CommentItem item = new CommentItem();
        item.setId(String.valueOf(commentId++));
        item.setContent(content);
        item.setUser(curUser);
        item.setToReplyUser(replyUser);
        return item;
    }

}
