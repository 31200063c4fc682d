/*
 * Connects NotPassFragment's two image fields to views in the inflated layout, and later clears
 * them. The constructor fails if either view is missing or has the wrong type. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.qh.profit.ui.task.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class NotPassFragment_ViewBinding implements Unbinder {
  private NotPassFragment target;

  public NotPassFragment_ViewBinding(NotPassFragment target, View source) {
    this.target = target;

    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotPassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
  }
}
