/*
 * Shows an optional title over a list of strings in a dialog and reports the tapped row's index to
 * a listener. The title and the list are only stored by their setters and are read once, in
 * onCreate, so they must be set before the dialog is first shown. A null or empty title hides the
 * title view. A placeholder view appears instead of rows when the list is null or empty.
 */
package com.allano.chori.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class UploadHonorDialog extends Dialog {
    private TextView tv_title;
    private ListView lv_item;
    private List<String> mData;
    private String title = "";
    /**
     * Placeholder text view, visible only when there are no items.
     */
    private TextView view;

    private UploadHonorDialogItemLisener lisener;
    private Context mContext;

    public interface UploadHonorDialogItemLisener {
        void onItemClick(int position);
    }

    public UploadHonorDialog(Context context) {
        super(context, R.style.UploadHonorDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_honor);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.dialog_upload_honor_title);
        lv_item = findViewById(R.id.dialog_upload_honor_lv);
        view = (TextView) findViewById(R.id.view);
        if (title != null && !title.equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // With a null list no adapter is attached, and the list view shows nothing.
        if (mData != null) {
            lv_item.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_dialog_upload_honor, mData) {


                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.tv_data, mData.get(position));
                }
            });
        }
        lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; when none is set, taps are ignored.
                if (lisener != null) {
                    lisener.onItemClick(position);
                }
            }
        });
        // Placeholder visibility reflects the list's size at creation time only.
        if(mData!=null&&mData.size()>0){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public UploadHonorDialogItemLisener getLisener() {
        return lisener;
    }

    public void setLisener(UploadHonorDialogItemLisener lisener) {
        this.lisener = lisener;
    }

    public List<String> getmData() {
        return mData;
    }

    public void setmData(List<String> mData) {
        this.mData = mData;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments and only stores the value for
     * initView. It does not change a dialog that has already been created.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
