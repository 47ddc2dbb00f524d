/*
 * Binds the scene-name text of SceneDeleteDialogFragment and sends clicks on its cancel and
 * confirm views to onViewClicked, which tells them apart by id. The two clickable views are kept
 * in fields so unbind can detach their listeners. unbind also clears the text field and fails if
 * it is called a second time.
 */
package com.quavidex.dorosin.scene.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class SceneDeleteDialogFragment_ViewBinding implements Unbinder {
  private SceneDeleteDialogFragment target;

  private View view7f0902c3;

  private View view7f0902c9;

  public SceneDeleteDialogFragment_ViewBinding(final SceneDeleteDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDeleteSceneName = Utils.findRequiredViewAsType(source, R.id.delete_scene_name, "field 'mDeleteSceneName'", TextView.class);
    // Cancel gets a listener but no fragment field, so only this class holds a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_define, "method 'onViewClicked'");
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneDeleteDialogFragment target = this.target;
    // Once target has been cleared by the first unbind, any repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteSceneName = null;

    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
  }
}
