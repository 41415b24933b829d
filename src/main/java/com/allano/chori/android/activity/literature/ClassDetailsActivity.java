/*
 * Fills the class_gv grid with ten text labels built locally from the loop index, with no intent
 * or network data, through ClassDetailsAdapter and the item_class_details row layout.
 */
package com.allano.chori.android.activity.literature;

import android.os.Bundle;
import android.widget.GridView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ClassDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

@Deprecated
public class ClassDetailsActivity extends BaseActivity {

    @BindView(R.id.class_gv)
    GridView classGv;


    ClassDetailsAdapter mAdapter;

    @Override
    public void initBindView(Bundle savedInstanceState) {

        List<String> strings = new ArrayList<>();
        // Labels run from "0-哈哈" to "9-哈哈", and the adapter receives the complete list before the
        // grid gets it.
        for (int i = 0; i < 10; i++) {
            strings.add(i + "-哈哈");
        }

        mAdapter = new ClassDetailsAdapter(this, R.layout.item_class_details, strings);
        classGv.setAdapter(mAdapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_class_details;
    }
}
