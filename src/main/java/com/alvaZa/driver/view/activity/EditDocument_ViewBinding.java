/*
 * Binds EditDocument's grid, zoom overlay, zoomed image and update button by ID from a root view
 * into the activity's fields, and clears those fields in unbind. It attaches no click listeners.
 */
package com.alvaZa.driver.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvaZa.driver.R;

public class EditDocument_ViewBinding implements Unbinder {
    private EditDocument target;

    @UiThread
    public EditDocument_ViewBinding(EditDocument target) {
        // Defaults the root to the window's decor view, so IDs are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditDocument_ViewBinding(EditDocument target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        // The zoom overlay is kept as a plain View, so any layout type fits. A missing ID throws
        // instead of leaving the field null.
        target.zoomParentView = Utils.findRequiredView(source, R.id.zoomParentView, "field 'zoomParentView'");
        target.zoomImageView = Utils.findRequiredViewAsType(source, R.id.zoomImageView, "field 'zoomImageView'", ImageView.class);
        target.updateButton = Utils.findRequiredViewAsType(source, R.id.updateButton, "field 'updateButton'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditDocument target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.zoomParentView = null;
        target.zoomImageView = null;
        target.updateButton = null;
    }
}
