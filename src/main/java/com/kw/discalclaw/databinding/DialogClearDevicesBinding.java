/*
 * Binds the close, ensure and title TextViews of the dialog_clear_devices layout and offers two
 * ways to get the binding: inflate that layout, or wrap a view already inflated from it. Calls
 * without a component are routed to DataBindingUtil.getDefaultComponent(). The inflating calls
 * finish in ViewDataBinding.inflateInternal and the wrapping calls in ViewDataBinding.bind, both
 * keyed by R.layout.dialog_clear_devices.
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

public abstract class DialogClearDevicesBinding extends ViewDataBinding {
  /**
   * Final view references, assigned once in the constructor; callers read them rather than
   * searching the tree by id.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView ensure;

  @NonNull
  public final TextView title;

  /**
   * The superclass receives the root and the number of observed fields before the three views are
   * stored.
   */
  protected DialogClearDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView close, TextView ensure, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.ensure = ensure;
    this.title = title;
  }

  @NonNull
  public static DialogClearDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClearDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the layout to root at once; passing false uses root only for
    // layout parameters.
    return ViewDataBinding.<DialogClearDevicesBinding>inflateInternal(inflater, R.layout.dialog_clear_devices, root, attachToRoot, component);
  }

  @NonNull
  public static DialogClearDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClearDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no container layout parameters.
    return ViewDataBinding.<DialogClearDevicesBinding>inflateInternal(inflater, R.layout.dialog_clear_devices, null, false, component);
  }

  @NonNull
  public static DialogClearDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogClearDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, which holds only for a view inflated from dialog_clear_devices.
    return (DialogClearDevicesBinding)bind(component, view, R.layout.dialog_clear_devices);
  }
}
