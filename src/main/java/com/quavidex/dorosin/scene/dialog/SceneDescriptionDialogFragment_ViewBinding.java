/*
 * Binds the edit box and title of SceneDescriptionDialogFragment and sends clicks on its cancel
 * and sure views to onViewClicked, which switches on the view id. Both clickable views are held
 * here so unbind can remove their listeners. unbind clears the two fields and fails if called a
 * second time.
 */
package com.quavidex.dorosin.scene.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class SceneDescriptionDialogFragment_ViewBinding implements Unbinder {
  private SceneDescriptionDialogFragment target;

  private View view7f090082;

  private View view7f090284;

  public SceneDescriptionDialogFragment_ViewBinding(SceneDescriptionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Lookup throws if the bound layout lacks this id, naming the field in the error.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f090082 = view;
    // Quick repeated taps are debounced, so one tap on sure reaches onCallback at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view7f090284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneDescriptionDialogFragment target = this.target;
    // After the first unbind, target is null, so a repeated call stops here instead of reaching
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTitle = null;

    view7f090082.setOnClickListener(null);
    view7f090082 = null;
    view7f090284.setOnClickListener(null);
    view7f090284 = null;
  }
}
