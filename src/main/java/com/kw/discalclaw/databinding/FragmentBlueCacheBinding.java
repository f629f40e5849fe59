/*
 * Declares the views of the fragment_blue_cache screen: an add-device button, a list and an
 * included title bar held as a nested binding. Its static factories either inflate that layout or
 * bind a view already inflated from it. Each inflate overload reaches
 * ViewDataBinding.inflateInternal and each bind overload reaches ViewDataBinding.bind, both with
 * R.layout.fragment_blue_cache, and overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw.discalclaw.R;

public abstract class FragmentBlueCacheBinding extends ViewDataBinding {
  /**
   * Final fields, set only by the constructor, so each keeps pointing at the view resolved when
   * the binding was made.
   */
  @NonNull
  public final Button addDevice;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding of the included title layout, not a plain view; its views are reached
   * through its own fields.
   */
  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  /**
   * The parameter order must match the fields, because the subclass passes resolved views by
   * position.
   */
  protected FragmentBlueCacheBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDevice, RecyclerView recyclerView, FragmentTitleBackBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDevice = addDevice;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentBlueCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlueCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller attaches the
    // view.
    return ViewDataBinding.<FragmentBlueCacheBinding>inflateInternal(inflater, R.layout.fragment_blue_cache, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlueCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlueCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached root without container layout parameters.
    return ViewDataBinding.<FragmentBlueCacheBinding>inflateInternal(inflater, R.layout.fragment_blue_cache, null, false, component);
  }

  @NonNull
  public static FragmentBlueCacheBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBlueCacheBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from fragment_blue_cache.
    return (FragmentBlueCacheBinding)bind(component, view, R.layout.fragment_blue_cache);
  }
}
