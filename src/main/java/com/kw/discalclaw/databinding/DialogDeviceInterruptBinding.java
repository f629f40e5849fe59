/*
 * Gives typed access to the close, ensure and title TextViews of the dialog_device_interrupt
 * layout, through static factories that inflate the layout or bind an existing view of it.
 * Factories without a component argument substitute DataBindingUtil.getDefaultComponent() and call
 * their component-taking overloads. Those overloads finish in ViewDataBinding.inflateInternal or
 * bind, with R.layout.dialog_device_interrupt as the layout key.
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

public abstract class DialogDeviceInterruptBinding extends ViewDataBinding {
  /**
   * Each view field is final and set by the constructor only, so it always refers to the view
   * found when the binding was built.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView ensure;

  @NonNull
  public final TextView title;

  /**
   * Hands root and the observed-field count to ViewDataBinding first, then keeps the resolved
   * views.
   */
  protected DialogDeviceInterruptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView close, TextView ensure, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.ensure = ensure;
    this.title = title;
  }

  @NonNull
  public static DialogDeviceInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeviceInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false leaves it detached and uses root
    // only for layout parameters.
    return ViewDataBinding.<DialogDeviceInterruptBinding>inflateInternal(inflater, R.layout.dialog_device_interrupt, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDeviceInterruptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeviceInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the caller is responsible for placing the returned
    // root.
    return ViewDataBinding.<DialogDeviceInterruptBinding>inflateInternal(inflater, R.layout.dialog_device_interrupt, null, false, component);
  }

  @NonNull
  public static DialogDeviceInterruptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDeviceInterruptBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from dialog_device_interrupt.
    return (DialogDeviceInterruptBinding)bind(component, view, R.layout.dialog_device_interrupt);
  }
}
