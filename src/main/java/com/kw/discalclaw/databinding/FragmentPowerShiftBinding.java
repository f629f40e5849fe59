/*
 * Stores final references to the views of the fragment_power_shift layout on top of
 * ViewDataBinding, which does the shared rebind work. The constructor only copies its arguments,
 * and FragmentPowerShiftBindingImpl supplies them in this parameter order.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.fragment_power_shift. titleLayout is the binding of the included
 * title bar, not a plain view.
 */
public abstract class FragmentPowerShiftBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView increaseShiftBtn;

  @NonNull
  public final TextView powerShiftText;

  @NonNull
  public final TextView reduceShiftBtn;

  @NonNull
  public final TextView restoreDefault;

  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding keeps. The Impl passes 1,
   * the slot it uses to watch titleLayout.
   */
  protected FragmentPowerShiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmButton, TextView increaseShiftBtn, TextView powerShiftText,
      TextView reduceShiftBtn, TextView restoreDefault, FragmentTitleBackBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.increaseShiftBtn = increaseShiftBtn;
    this.powerShiftText = powerShiftText;
    this.reduceShiftBtn = reduceShiftBtn;
    this.restoreDefault = restoreDefault;
    this.titleLayout = titleLayout;
  }
}
