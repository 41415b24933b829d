/*
 * Links MediaPickerActivity's grid and submit button fields to the views in its layout, and routes
 * button clicks to submit(). unbind clears those fields and the click listener.
 */
package com.allano.chori.android.mediapicker;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

/*
 * 本类用于将layout的xml的控件和activity连接，之后的绑定成员变量的代码将会自动生成
 * 需要先将layout文件写好，之后launch build将可以生成，否则会出错
 */
public class MediaPickerActivity_ViewBinding implements Unbinder {
  private MediaPickerActivity target;

  private View submitMediaView;

  public MediaPickerActivity_ViewBinding(MediaPickerActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MediaPickerActivity_ViewBinding(final MediaPickerActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_media_picker = Utils.findRequiredViewAsType(source, R.id.recycler_media_picker, "field 'recycler_media_picker'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_media, "field 'btn_submit_media' and method 'submit'");
    target.btn_submit_media = Utils.castView(view, R.id.btn_submit_media, "field 'btn_submit_media'", Button.class);
    submitMediaView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    MediaPickerActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_media_picker = null;
    target.btn_submit_media = null;

    submitMediaView.setOnClickListener(null);
    submitMediaView = null;
  }
}
