/*
 * Exposes two TextViews of the popwindow_long_click layout, named breakBtn and deleteBtn, and
 * builds the binding by inflating that layout or by wrapping a view already inflated from it. The
 * convenience factories fill in DataBindingUtil's default component and delegate to the overloads
 * that take an explicit component, which pass the popwindow_long_click id to ViewDataBinding.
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

public abstract class PopwindowLongClickBinding extends ViewDataBinding {
  @NonNull
  public final TextView breakBtn;

  @NonNull
  public final TextView deleteBtn;

  /**
   * The concrete subclass calls this after it has found both views, and no listeners are attached
   * here, so click handling is left to whoever holds the binding.
   */
  protected PopwindowLongClickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView breakBtn, TextView deleteBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breakBtn = breakBtn;
    this.deleteBtn = deleteBtn;
  }

  @NonNull
  public static PopwindowLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated views are added to root, and the binding is returned
    // in both cases.
    return ViewDataBinding.<PopwindowLongClickBinding>inflateInternal(inflater, R.layout.popwindow_long_click, root, attachToRoot, component);
  }

  @NonNull
  public static PopwindowLongClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopwindowLongClickBinding>inflateInternal(inflater, R.layout.popwindow_long_click, null, false, component);
  }

  @NonNull
  public static PopwindowLongClickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLongClickBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding returns for this view and the popwindow_long_click
    // id.
    return (PopwindowLongClickBinding)bind(component, view, R.layout.popwindow_long_click);
  }
}
