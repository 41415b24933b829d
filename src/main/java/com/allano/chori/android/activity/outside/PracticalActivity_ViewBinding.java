/*
 * Fills PracticalActivity's list and empty-state image fields from the views with matching ids,
 * and sets them back to null on unbind.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class PracticalActivity_ViewBinding implements Unbinder {
    private PracticalActivity target;

    public PracticalActivity_ViewBinding(PracticalActivity target) {
        // This constructor looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PracticalActivity_ViewBinding(PracticalActivity target, View source) {
        this.target = target;

        target.practical_lv = Utils.findRequiredViewAsType(source, R.id.practical_lv, "field 'practical_lv'", ListView.class);
        target.practical_iv = Utils.findRequiredViewAsType(source, R.id.practical_iv, "field 'practical_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        PracticalActivity target = this.target;
        // Unbinding works only once; a second call finds target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.practical_lv = null;
        target.practical_iv = null;
    }
}
