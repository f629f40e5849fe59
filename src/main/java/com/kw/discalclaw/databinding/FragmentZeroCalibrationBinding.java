/*
 * Stores final references to the views of the fragment_zero_calibration layout on top of
 * ViewDataBinding, with titleLayout typed as the included bar's binding. The constructor only
 * copies its arguments, in the order FragmentZeroCalibrationBindingImpl passes them.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.fragment_zero_calibration. titleLayout is the binding of the included
 * title bar, not a plain view.
 */
public abstract class FragmentZeroCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView currentMsg;

  @NonNull
  public final LinearLayout hisLayout;

  @NonNull
  public final TextView preMsg;

  @NonNull
  public final TextView startMsg;

  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  @NonNull
  public final TextView zeroBtn;

  @NonNull
  public final TextView zeroHistory;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding keeps; the Impl passes 1,
   * the slot for titleLayout. hisLayout is a plain LinearLayout, and every other field except
   * titleLayout is a TextView.
   */
  protected FragmentZeroCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backBtn, TextView currentMsg, LinearLayout hisLayout,
      TextView preMsg, TextView startMsg, FragmentTitleBackBinding titleLayout, TextView zeroBtn,
      TextView zeroHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.currentMsg = currentMsg;
    this.hisLayout = hisLayout;
    this.preMsg = preMsg;
    this.startMsg = startMsg;
    this.titleLayout = titleLayout;
    this.zeroBtn = zeroBtn;
    this.zeroHistory = zeroHistory;
  }
}
