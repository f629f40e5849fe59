/*
 * Holds a typed reference to the close ImageView of the dialog_app_content layout and provides
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_app_content, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.R;

public abstract class DialogAppContentBinding extends ViewDataBinding {
  /**
   * Assigned once by the subclass constructor and never reassigned, so a caller may keep it for as
   * long as it keeps the binding.
   */
  @NonNull
  public final ImageView close;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches; close
   * must already have been found in the view tree.
   */
  protected DialogAppContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
  }

  @NonNull
  public static DialogAppContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that most callers never handle one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules: when attachToRoot is false, root only
    // supplies layout parameters and the inflated view stays detached.
    return ViewDataBinding.<DialogAppContentBinding>inflateInternal(inflater, R.layout.dialog_app_content, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached root that has no layout parameters from a
    // container.
    return ViewDataBinding.<DialogAppContentBinding>inflateInternal(inflater, R.layout.dialog_app_content, null, false, component);
  }

  @NonNull
  public static DialogAppContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAppContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from dialog_app_content.
    return (DialogAppContentBinding)bind(component, view, R.layout.dialog_app_content);
  }
}
