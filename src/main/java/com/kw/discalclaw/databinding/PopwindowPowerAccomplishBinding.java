/*
 * Exposes a Button and two TextViews of the popwindow_power_accomplish layout as typed fields, and
 * creates the binding by inflating that layout or by wrapping a view already inflated from it. The
 * factories that take no component resolve DataBindingUtil's default one and forward to the
 * deprecated overloads, which hand the layout id to ViewDataBinding's inflateInternal or bind; a
 * concrete subclass provides the located views.
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.R;

public abstract class PopwindowPowerAccomplishBinding extends ViewDataBinding {
  @NonNull
  public final Button breakBtn;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView title;

  /**
   * breakBtn is a Button here, while the field of the same name in PopwindowLongClickBinding is a
   * TextView, so code that moves between the two must use the matching type.
   */
  protected PopwindowPowerAccomplishBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button breakBtn, TextView msg, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breakBtn = breakBtn;
    this.msg = msg;
    this.title = title;
  }

  @NonNull
  public static PopwindowPowerAccomplishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowPowerAccomplishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopwindowPowerAccomplishBinding>inflateInternal(inflater, R.layout.popwindow_power_accomplish, root, attachToRoot, component);
  }

  @NonNull
  public static PopwindowPowerAccomplishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowPowerAccomplishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, which leaves placement of the returned root
    // to the caller.
    return ViewDataBinding.<PopwindowPowerAccomplishBinding>inflateInternal(inflater, R.layout.popwindow_power_accomplish, null, false, component);
  }

  @NonNull
  public static PopwindowPowerAccomplishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowPowerAccomplishBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from popwindow_power_accomplish for the cast to hold.
    return (PopwindowPowerAccomplishBinding)bind(component, view, R.layout.popwindow_power_accomplish);
  }
}
