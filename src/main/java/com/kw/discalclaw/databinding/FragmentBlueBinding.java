/*
 * Declares the typed view fields of the fragment_blue screen, covering the connected-device area,
 * a connectable count, a device list with its empty-state and add controls, a search button and an
 * included title bar, and provides factories that build a concrete binding. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.fragment_blue, and every bind overload
 * ends in ViewDataBinding.bind with the same layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass resolves the views from the
 * inflated tree and passes them to the constructor.
 */
package com.kw.discalclaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kw.discalclaw.R;

public abstract class FragmentBlueBinding extends ViewDataBinding {
  /**
   * Each of the following fields is final and filled only by the constructor, so the views stay
   * fixed for the lifetime of the binding.
   */
  @NonNull
  public final LinearLayout addDevice;

  @NonNull
  public final TextView blueName;

  @NonNull
  public final TextView breakBtn;

  @NonNull
  public final TextView connectableCountText;

  @NonNull
  public final TextView connectableNum;

  @NonNull
  public final ConstraintLayout connectedLayout;

  @NonNull
  public final TextView connectedText;

  @NonNull
  public final TextView deviceItemId;

  @NonNull
  public final TextView deviceItemIdTxt;

  @NonNull
  public final LinearLayout deviceNoFound;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout recyclerviewLayout;

  @NonNull
  public final ImageView searchBtn;

  /**
   * A nested binding rather than a view: it wraps the layout included as the title bar, and its
   * own fields must be reached through it.
   */
  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  /**
   * Parameters arrive in field order, so a subclass has to pass each resolved view in this exact
   * position; swapping two TextViews, such as blueName and breakBtn, would still compile but would
   * bind the wrong views.
   */
  protected FragmentBlueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addDevice, TextView blueName, TextView breakBtn, TextView connectableCountText,
      TextView connectableNum, ConstraintLayout connectedLayout, TextView connectedText,
      TextView deviceItemId, TextView deviceItemIdTxt, LinearLayout deviceNoFound,
      RecyclerView recyclerview, LinearLayout recyclerviewLayout, ImageView searchBtn,
      FragmentTitleBackBinding titleLayout) {
    // ViewDataBinding records root and the observed-field count before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.addDevice = addDevice;
    this.blueName = blueName;
    this.breakBtn = breakBtn;
    this.connectableCountText = connectableCountText;
    this.connectableNum = connectableNum;
    this.connectedLayout = connectedLayout;
    this.connectedText = connectedText;
    this.deviceItemId = deviceItemId;
    this.deviceItemIdTxt = deviceItemIdTxt;
    this.deviceNoFound = deviceNoFound;
    this.recyclerview = recyclerview;
    this.recyclerviewLayout = recyclerviewLayout;
    this.searchBtn = searchBtn;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static FragmentBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inserts the default component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters, which is the usual setup when
    // inflating a fragment's view.
    return ViewDataBinding.<FragmentBlueBinding>inflateInternal(inflater, R.layout.fragment_blue, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no container layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<FragmentBlueBinding>inflateInternal(inflater, R.layout.fragment_blue, null, false, component);
  }

  @NonNull
  public static FragmentBlueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBlueBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view coming from fragment_blue.
    return (FragmentBlueBinding)bind(component, view, R.layout.fragment_blue);
  }
}
