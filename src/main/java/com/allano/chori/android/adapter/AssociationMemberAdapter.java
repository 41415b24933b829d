/*
 * Binds association members to rows of a list view and reuses each inflated row through a holder
 * kept in the view's tag. getView takes the member at the row's position and fills in its name,
 * portrait, student number and a grade-plus-class label. The portrait is loaded with Glide from
 * the CDN address of the member's portrait path, with a gender-based placeholder.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AssociationMemberAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows and to start Glide requests for the portraits.
     */
    private Context mContext;
    /**
     * Backing list read by getCount, getItem and getView; the adapter keeps this list as given
     * rather than copying it.
     */
    private List<Association.MembersBean> datas;

    public void setcName(String cName) {
        this.cName = cName;
    }

    private String cName;

    public AssociationMemberAdapter(Context mContext, List<Association.MembersBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so changes to the list show only after the owner
        // refreshes the list view.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is just its position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View convertView;
        AssociationMemberHolder holder;

        final Association.MembersBean bean = datas.get(i);

        // A null view means there is no recycled row, so a row is inflated and its four child
        // views are looked up once and stored in the tag; later binds read them back from the tag.
        if (view == null) {
            holder = new AssociationMemberHolder();
            // The layout is inflated with a null parent, so the layout params of the item's root
            // are not applied by a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_association_member, null);

            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvClass = convertView.findViewById(R.id.tv_class);
            holder.tvSid = convertView.findViewById(R.id.tv_sid);

            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (AssociationMemberHolder) convertView.getTag();
        }

        holder.tvName.setText(bean.getName());
        // The placeholder depends on gender: gender 1 gets student_1, and any other value gets
        // student_0.
        RequestOptions options = GlideOpitionUtils.getOptions(
                mContext,
                1,
                true,
                1 == bean.getGender()?R.drawable.student_1:R.drawable.student_0
        );

        // skipMemoryCache(true) together with DiskCacheStrategy.NONE keeps Glide from caching the
        // portrait, so it is fetched again each time the row is bound.
        Glide.with(mContext)
                .load(CDNUtils.getCdnUrl(bean.getPortrait()))
                .apply(options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.ivHead);
        holder.tvSid.setText(bean.getSn());
        // Grades start at 1 and map to GRADES_ARRAY[grade - 1]; for example grade 3, class 2 gives
        // GRADES_ARRAY[2] + "2班". A grade of 0 or above the array length throws
        // ArrayIndexOutOfBoundsException.
        holder.tvClass.setText(Constants.GRADES_ARRAY[bean.getGrade() - 1]+ bean.getKlass()+"班");
        return convertView;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class AssociationMemberHolder {

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvClass;

        private TextView tvSid;
    }

    private Association association;

    public void setAssociation(Association association) {
        this.association = association;
    }

}
