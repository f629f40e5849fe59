/*
 * Exposes the 27 views of the home screen as public final fields, each assigned once by the
 * constructor that FragmentHomeBindingImpl calls with the views mapBindings found. Fields and
 * constructor parameters both run in alphabetical order, which is not the order of the ids in the
 * layout, so the two sides are matched only by position.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.fragment_home. This screen has no included title bar: llBar and
 * btnRight are its own views.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView breakBtn;

  @NonNull
  public final LinearLayout btnLayout;

  /**
   * An ImageView, unlike most of its neighbours: four fields are ImageViews, five are
   * LinearLayouts and the rest are TextViews.
   */
  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final TextView cadenceText;

  @NonNull
  public final TextView connectBtn;

  @NonNull
  public final LinearLayout connectedDevice;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ImageView deviceBreakBtn;

  @NonNull
  public final TextView deviceHardWare;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceSignal;

  @NonNull
  public final TextView disconnectDevice;

  @NonNull
  public final TextView firmwareTxt;

  @NonNull
  public final TextView languageBtn;

  /**
   * Filled from slot 1, the first id in the layout's order.
   */
  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final ImageView loadBtn;

  @NonNull
  public final LinearLayout noConnectedDevice;

  @NonNull
  public final TextView powerBtn;

  @NonNull
  public final TextView powerText;

  @NonNull
  public final TextView quantityTxt;

  @NonNull
  public final TextView reConnect;

  @NonNull
  public final TextView shiftTxt;

  @NonNull
  public final TextView signalTxt;

  @NonNull
  public final TextView upgradeBtn;

  @NonNull
  public final TextView zeroBtn;

  /**
   * Arguments are matched by position, not by name. Two adjacent TextView parameters swapped in
   * either place would still compile and put each view in the other's field. Example: balanceText
   * takes the first view argument, which FragmentHomeBindingImpl reads from slot 19.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceText, TextView breakBtn, LinearLayout btnLayout, ImageView btnRight,
      TextView cadenceText, TextView connectBtn, LinearLayout connectedDevice,
      LinearLayout dataLayout, ImageView deviceBreakBtn, TextView deviceHardWare, TextView deviceId,
      TextView deviceName, ImageView deviceSignal, TextView disconnectDevice, TextView firmwareTxt,
      TextView languageBtn, LinearLayout llBar, ImageView loadBtn, LinearLayout noConnectedDevice,
      TextView powerBtn, TextView powerText, TextView quantityTxt, TextView reConnect,
      TextView shiftTxt, TextView signalTxt, TextView upgradeBtn, TextView zeroBtn) {
    // The local field count comes from the caller; FragmentHomeBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceText = balanceText;
    this.breakBtn = breakBtn;
    this.btnLayout = btnLayout;
    this.btnRight = btnRight;
    this.cadenceText = cadenceText;
    this.connectBtn = connectBtn;
    this.connectedDevice = connectedDevice;
    this.dataLayout = dataLayout;
    this.deviceBreakBtn = deviceBreakBtn;
    this.deviceHardWare = deviceHardWare;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceSignal = deviceSignal;
    this.disconnectDevice = disconnectDevice;
    this.firmwareTxt = firmwareTxt;
    this.languageBtn = languageBtn;
    this.llBar = llBar;
    this.loadBtn = loadBtn;
    this.noConnectedDevice = noConnectedDevice;
    this.powerBtn = powerBtn;
    this.powerText = powerText;
    this.quantityTxt = quantityTxt;
    this.reConnect = reConnect;
    this.shiftTxt = shiftTxt;
    this.signalTxt = signalTxt;
    this.upgradeBtn = upgradeBtn;
    // zeroBtn, the last parameter, receives slot 27, the highest index of the 28 that
    // FragmentHomeBindingImpl maps.
    this.zeroBtn = zeroBtn;
  }
}
