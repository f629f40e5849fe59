/*
 * Exposes the root ConstraintLayout and two TextViews of the item_zero_record layout as typed
 * fields, with static factories that inflate that layout or wrap an existing view inflated from
 * it. The non-deprecated overloads fill in DataBindingUtil's default component and forward to the
 * deprecated ones, which call ViewDataBinding's inflateInternal or bind with the layout id; a
 * concrete subclass supplies the located views to the protected constructor.
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.R;

public abstract class ItemZeroRecordBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final TextView recordData;

  @NonNull
  public final TextView recordTime;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the three views arrive already located
   * in the inflated hierarchy.
   */
  protected ItemZeroRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemRoot, TextView recordData, TextView recordTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.recordData = recordData;
    this.recordTime = recordTime;
  }

  @NonNull
  public static ItemZeroRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemZeroRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated hierarchy is added to root, and in either case a
    // non-null root supplies layout parameters for the new root view.
    return ViewDataBinding.<ItemZeroRecordBinding>inflateInternal(inflater, R.layout.item_zero_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemZeroRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemZeroRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemZeroRecordBinding>inflateInternal(inflater, R.layout.item_zero_record, null, false, component);
  }

  @NonNull
  public static ItemZeroRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemZeroRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_zero_record.
    return (ItemZeroRecordBinding)bind(component, view, R.layout.item_zero_record);
  }
}
