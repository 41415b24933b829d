package com.allano.chori.android.view;

import android.content.Context;

import com.allano.chori.android.activity.task.LargePhotoView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Full-screen pager of pictures: the task screens' LargePhotoView, which also shows a
 * submission's teacher remarks. pId/cId name the task and the submission the pictures belong to.
 */
public class ImagePreview extends LargePhotoView {
    private int type;
    private String pId;
    private String cId;

    public ImagePreview(Context context, int position, List<String> urls) {
        super(context, position, urls);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    /**
     * The remarks as JSON array text; text that is no JSON array shows none.
     */
    public void setRemarks(String remarks) {
        try {
            setRemarks(new JSONArray(remarks));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
