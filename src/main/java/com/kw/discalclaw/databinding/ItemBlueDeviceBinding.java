/*
 * Stores final references to the four views of one item_blue_device row on top of ViewDataBinding.
 * The constructor only copies its arguments, which ItemBlueDeviceBindingImpl supplies after
 * mapping the row's views.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.item_blue_device, one row of the scan list.
 */
public abstract class ItemBlueDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView blueName;

  @NonNull
  public final ImageView connectBtn;

  @NonNull
  public final ImageView connectingBtn;

  @NonNull
  public final LinearLayout connectingLayout;

  /**
   * _localFieldCount is 0 from the Impl, since a row watches no observable fields. The argument
   * order must match the Impl's casts.
   */
  protected ItemBlueDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView blueName, ImageView connectBtn, ImageView connectingBtn,
      LinearLayout connectingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueName = blueName;
    this.connectBtn = connectBtn;
    this.connectingBtn = connectingBtn;
    this.connectingLayout = connectingLayout;
  }
}
