/*
 * Fills ExampleImageActivity's recycle_example from the given view, or from the window's decor
 * view by default, and sets it back to null on unbind.
 */
package com.qh.profit.ui.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.profit.R;

public class ExampleImageActivity_ViewBinding implements Unbinder {
    private ExampleImageActivity target;

    public ExampleImageActivity_ViewBinding(ExampleImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExampleImageActivity_ViewBinding(ExampleImageActivity target, View source) {
        this.target = target;

        // Throws if the layout has no RecyclerView with this id.
        target.recycle_example = Utils.findRequiredViewAsType(source, R.id.recycle_example, "field 'recycle_example'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExampleImageActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_example = null;
    }
}
