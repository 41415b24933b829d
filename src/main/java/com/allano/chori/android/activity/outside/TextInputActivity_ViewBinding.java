/*
 * Fills TextInputActivity's single text field from the view with the matching id, and sets it back
 * to null on unbind.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class TextInputActivity_ViewBinding implements Unbinder {
  private TextInputActivity target;

  public TextInputActivity_ViewBinding(TextInputActivity target) {
    // This constructor looks the view up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TextInputActivity_ViewBinding(TextInputActivity target, View source) {
    this.target = target;

    target.activity_text_input_et = Utils.findRequiredViewAsType(source, R.id.activity_text_input_et, "field 'activity_text_input_et'", EditText.class);
  }

  @Override
  public void unbind() {
    TextInputActivity target = this.target;
    // Unbinding works only once; a second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_text_input_et = null;
  }
}
