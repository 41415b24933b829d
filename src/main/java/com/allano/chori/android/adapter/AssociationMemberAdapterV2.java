/*
 * Shows an association's member list as a RecyclerView with three row kinds, picked from each
 * member's own item type. The constructor registers a layout for each type: 1 is a "成员" header, 2
 * is a president or vice-president row with a subject label, and 3 is an ordinary member with
 * student number and class. convert checks the row's view type and fills only the views that
 * layout has.
 */
package com.allano.chori.android.adapter;

import android.widget.ImageView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.CommonUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.GlideUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class AssociationMemberAdapterV2 extends BaseQuickAdapter<Association.MembersBean, BaseViewHolder> {

    public AssociationMemberAdapterV2(int layoutResId, List<Association.MembersBean> data) {
        super(layoutResId, data);
        // The delegate returns the bean's own getItemType, so the data list must already carry 1,
        // 2 or 3 for each entry.
        setMultiTypeDelegate(new MultiTypeDelegate<Association.MembersBean>() {
            @Override
            protected int getItemType(Association.MembersBean membersBean) {
                return membersBean.getItemType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(1, R.layout.layout_association_create)//根据type类型，加载不同的布局
                .registerItemType(2, R.layout.item_assocition_cretor)
                .registerItemType(3, R.layout.item_association_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, Association.MembersBean item) {
        // Built for every row, including the header, which never loads an image; gender 1 gets the
        // teacher_1 placeholder and any other value gets teacher_0.
        RequestOptions options = GlideOpitionUtils.getOptions(
                mContext,
                1,
                true,
                1 == item.getGender() ? R.drawable.teacher_1 : R.drawable.teacher_0
        );
        // View types other than 1 to 3 match no case, so such a row is left unfilled.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.miaoshju, "成员");
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getName());
                // Type 1 is labelled "社长" and any other type is labelled "副社长".
                helper.setText(R.id.create_tip_tv, item.getType()==1?"社长":"副社长");

                // Subject label rules: art alone gives "美术", art with music gives "美术/音乐", music
                // alone gives "音乐", and neither, including a null teaching object, also gives
                // "美术/音乐".
                StringBuilder stringBuilder = new StringBuilder();
                if (item.getTeaching()!=null && item.getTeaching().getAr()!=null){
                    stringBuilder.append("美术");
                    if (item.getTeaching()!=null && item.getTeaching().getMu()!=null){
                        stringBuilder.append("/音乐");
                    }
                }else if (item.getTeaching()!=null && item.getTeaching().getMu()!=null){
                    stringBuilder.append("音乐");
                }else {
                    stringBuilder.append("美术/音乐");
                }

                helper.setText(R.id.subject_tip_tv, stringBuilder.toString());
                ImageView ivHead = helper.getView(R.id.iv_head);
                // Only disk caching is switched off here; Glide's memory cache is still used.
                GlideUtils.getInstance().load(mContext, item.getPortrait(), ivHead, options.diskCacheStrategy(DiskCacheStrategy.NONE));
                break;
            case 3:
                helper.setText(R.id.tv_name, item.getName());
                // ivHead is the variable declared in case 2, which is still in scope in this case,
                // so it is assigned again here before use.
                ivHead = helper.getView(R.id.iv_head);
                GlideUtils.getInstance().load(mContext, item.getPortrait(), ivHead, options.diskCacheStrategy(DiskCacheStrategy.NONE));
                helper.setText(R.id.tv_sid, item.getSn());
                // The class label comes from filterKlassName, with the class number followed by
                // "班" passed as the third argument.
                String klassName = CommonUtils.filterKlassName(item.getGrade(),item.getKlass(),item.getKlass()+"班");
                // Grades start at 1, so grade 2 reads GRADES_ARRAY[1]; a grade below 1 throws
                // ArrayIndexOutOfBoundsException.
                helper.setText(R.id.tv_class, Constants.GRADES_ARRAY[item.getGrade() - 1] + klassName);
                break;
        }

    }


}
