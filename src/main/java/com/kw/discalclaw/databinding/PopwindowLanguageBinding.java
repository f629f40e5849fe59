/*
 * Holds a close ImageView and a RecyclerView from the popwindow_language layout, and creates the
 * binding either by inflating that layout or by wrapping a view already inflated from it. Each
 * convenience factory resolves DataBindingUtil's default component and forwards to the overload
 * that takes one explicitly, which calls ViewDataBinding with the popwindow_language id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.kw.discalclaw.R;

public abstract class PopwindowLanguageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both view references come from the concrete subclass and stay fixed, and no adapter or layout
   * manager is set on the RecyclerView here.
   */
  protected PopwindowLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static PopwindowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopwindowLanguageBinding>inflateInternal(inflater, R.layout.popwindow_language, root, attachToRoot, component);
  }

  @NonNull
  public static PopwindowLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the result is a standalone hierarchy whose root layout parameters
    // are not computed.
    return ViewDataBinding.<PopwindowLanguageBinding>inflateInternal(inflater, R.layout.popwindow_language, null, false, component);
  }

  @NonNull
  public static PopwindowLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopwindowLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding returns for this view and the popwindow_language id.
    return (PopwindowLanguageBinding)bind(component, view, R.layout.popwindow_language);
  }
}
