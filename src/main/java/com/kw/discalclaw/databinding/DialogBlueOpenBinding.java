/*
 * Exposes the close, ensure and title TextViews of the dialog_blue_open layout and builds the
 * binding in one of two ways: by inflating that layout or by binding a view that already exists.
 * The overloads without a component forward to their component-taking twins with
 * DataBindingUtil.getDefaultComponent(), and those twins call ViewDataBinding.inflateInternal or
 * bind with R.layout.dialog_blue_open.
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.R;

public abstract class DialogBlueOpenBinding extends ViewDataBinding {
  /**
   * The three views are final and set only in the constructor, so each keeps pointing at the same
   * view of this dialog.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView ensure;

  @NonNull
  public final TextView title;

  /**
   * Stores the views that the subclass has already resolved, after ViewDataBinding has recorded
   * the root and the observed-field count.
   */
  protected DialogBlueOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView close, TextView ensure, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.ensure = ensure;
    this.title = title;
  }

  @NonNull
  public static DialogBlueOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBlueOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated views are added to root; with false, root only shapes
    // the layout parameters.
    return ViewDataBinding.<DialogBlueOpenBinding>inflateInternal(inflater, R.layout.dialog_blue_open, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBlueOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBlueOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view somewhere
    // itself.
    return ViewDataBinding.<DialogBlueOpenBinding>inflateInternal(inflater, R.layout.dialog_blue_open, null, false, component);
  }

  @NonNull
  public static DialogBlueOpenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBlueOpenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view comes from dialog_blue_open.
    return (DialogBlueOpenBinding)bind(component, view, R.layout.dialog_blue_open);
  }
}
