/*
 * Displays one image with its remarks in an AudioImage on a portrait-locked page. onCreate
 * inflates the layout and wires the cancel button to close the page. It then reads the position
 * index, image URL and remarks JSON from the Intent and hands them to the AudioImage.
 */
package com.allano.chori.android.activity.task;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.drag.DragView;
import com.allano.chori.android.model.AudioComment;
import com.allano.chori.android.view.AudioImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LargeImageEditActivity extends AppCompatActivity {
    private DragView image_edit_dv;
    private TextView image_edit_top_cancel;
    private AudioImage image_edit_iv;
    private List<AudioComment> audioComments = new ArrayList<>();
    private View parentView;
    private String dir = "";
    private String fileName = "";
    private String strAdd = "_edit";
    private int index = 0;
    private String cId = "";
    private String pId = "";
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Inflated without a parent and kept in parentView, so the root view stays reachable after
        // setContentView.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_large_image_edit, null);
        setContentView(parentView);
        initView();
        initData();
    }

    private void initView() {
        image_edit_dv = findViewById(R.id.image_edit_dv);
        image_edit_top_cancel = findViewById(R.id.image_edit_top_cancel);
        image_edit_iv = findViewById(R.id.image_edit_iv);
        image_edit_top_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LargeImageEditActivity.this.finish();
            }
        });
    }

    private void initData() {
        try {
            // index is 0 when the extra is absent.
            index = getIntent().getIntExtra("index", 0);
            cId = getIntent().getStringExtra("cId");
            pId = getIntent().getStringExtra("pId");
            image = getIntent().getStringExtra("image");
            String remarks = getIntent().getStringExtra("remarks");
            // If remarks is missing or is not a JSON array this throws, and the catch only prints
            // the error, so neither the remarks nor the image URL reach the AudioImage.
            JSONArray remarkJson = new JSONArray(remarks);
            // The same position-plus-array pair that LargePhotoView passes for each of its pages,
            // set before the URL.
            image_edit_iv.setImageResource(index, remarkJson);
            image_edit_iv.setImageUrl(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
