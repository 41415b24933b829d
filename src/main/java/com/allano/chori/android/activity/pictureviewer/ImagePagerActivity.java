package com.allano.chori.android.activity.pictureviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.allano.chori.android.R;

import java.util.ArrayList;

/**
 * Full-screen pager of pictures, one ImageDetailFragment per picture; tapping a picture closes it.
 */
public class ImagePagerActivity extends FragmentActivity {
    private static final String EXTRA_CONFIG = "config";

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        PictureConfig config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        final ArrayList list = config != null && config.getListData() != null ? config.getListData() : new ArrayList();
        ViewPager pager = findViewById(R.id.vp_image_pager);
        if (config != null && config.getPlaceHolder() != 0) {
            pager.setBackgroundResource(config.getPlaceHolder());
        }
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(list, position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        if (config != null && config.getPosition() < list.size()) {
            pager.setCurrentItem(config.getPosition());
        }
    }
}
