/*
 * Stores final references to the five views of one item_cache_blue_device row on top of
 * ViewDataBinding. The constructor only copies its arguments, which ItemCacheBlueDeviceBindingImpl
 * supplies.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.item_cache_blue_device, one row of the saved-device list.
 */
public abstract class ItemCacheBlueDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView blueName;

  @NonNull
  public final ImageView connectBtn;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final ImageView connectingBtn;

  @NonNull
  public final TextView deviceItemId;

  /**
   * The parameter order must match the casts in ItemCacheBlueDeviceBindingImpl, which passes 0
   * observable slots because the row watches no fields.
   */
  protected ItemCacheBlueDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView blueName, ImageView connectBtn, TextView connectText, ImageView connectingBtn,
      TextView deviceItemId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueName = blueName;
    this.connectBtn = connectBtn;
    this.connectText = connectText;
    this.connectingBtn = connectingBtn;
    this.deviceItemId = deviceItemId;
  }
}
