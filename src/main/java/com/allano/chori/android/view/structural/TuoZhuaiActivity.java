/*
 * Screen for arranging structure images by dragging. It passes the intent's URL list and any saved
 * answer to StructuralLayout. When destroyed, it posts the recorded positions and the URL list as
 * a StructuralEvent.
 */
package com.allano.chori.android.view.structural;

import android.os.Bundle;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.SerializableObjectMap;
import com.allano.chori.android.event.StructuralEvent;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

public class TuoZhuaiActivity extends BaseActivity {

    private List<String> data = new ArrayList<>();

    @BindView(R.id.dl_main)
    StructuralLayout dlMain;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_drag;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.structural);
        setRightText(R.string.complete);
        initData();
    }

    private void initData() {
        data = getIntent().getExtras().getStringArrayList("data");
        // setAnswer runs before renderChildView so the saved positions are in place when the
        // images are laid out.
        if (getIntent().getExtras().getSerializable("answer") != null) {
            SerializableObjectMap serializable = (SerializableObjectMap) getIntent().getExtras().getSerializable("answer");
            dlMain.setAnswer(serializable);
        }

        dlMain.renderChildView(data);


    }


    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, not only after the right text is tapped, so leaving the screen
        // any other way also sends the current positions.
        EventBus.getDefault().post(new StructuralEvent(dlMain.getMapLocation(), data));
        super.onDestroy();
    }
}
