/*
 * Holds the close, ensure and title TextViews of the dialog_interrupt_device layout and supplies
 * factory methods that either inflate that layout or bind a view already built from it. Each
 * factory without a component argument forwards DataBindingUtil.getDefaultComponent() to the
 * overload that takes one. That overload calls ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_interrupt_device.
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

public abstract class DialogInterruptDeviceBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the final fields let callers hold a view without worrying that it
   * will be replaced.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView ensure;

  @NonNull
  public final TextView title;

  /**
   * ViewDataBinding is given the root and the count of observed fields before the three views are
   * assigned.
   */
  protected DialogInterruptDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView close, TextView ensure, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.ensure = ensure;
    this.title = title;
  }

  @NonNull
  public static DialogInterruptDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defers with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInterruptDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root receives the inflated views or only lends its layout
    // parameters.
    return ViewDataBinding.<DialogInterruptDeviceBinding>inflateInternal(inflater, R.layout.dialog_interrupt_device, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInterruptDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInterruptDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attachment, so the returned root view is not yet in any container.
    return ViewDataBinding.<DialogInterruptDeviceBinding>inflateInternal(inflater, R.layout.dialog_interrupt_device, null, false, component);
  }

  @NonNull
  public static DialogInterruptDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInterruptDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from dialog_interrupt_device.
    return (DialogInterruptDeviceBinding)bind(component, view, R.layout.dialog_interrupt_device);
  }
}
