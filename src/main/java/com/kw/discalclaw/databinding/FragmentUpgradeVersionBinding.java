/*
 * Stores final references to the views of the fragment_upgrade_version layout on top of
 * ViewDataBinding, with titleLayout typed as the included bar's binding. The constructor only
 * copies its arguments, in the order FragmentUpgradeVersionBindingImpl passes them.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.fragment_upgrade_version. titleLayout is the binding of the included
 * title bar, not a plain view.
 */
public abstract class FragmentUpgradeVersionBinding extends ViewDataBinding {
  @NonNull
  public final Button addDevice;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView lastVersion;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  @NonNull
  public final TextView updateNotes;

  @NonNull
  public final LinearLayout versionLayout;

  /**
   * _localFieldCount is the number of observable slots ViewDataBinding keeps; the Impl passes 1,
   * the slot for titleLayout. msgLayout and versionLayout are plain LinearLayout containers, not
   * bindings.
   */
  protected FragmentUpgradeVersionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button addDevice, TextView currentVersion, TextView lastVersion,
      LinearLayout msgLayout, FragmentTitleBackBinding titleLayout, TextView updateNotes,
      LinearLayout versionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDevice = addDevice;
    this.currentVersion = currentVersion;
    this.lastVersion = lastVersion;
    this.msgLayout = msgLayout;
    this.titleLayout = titleLayout;
    this.updateNotes = updateNotes;
    this.versionLayout = versionLayout;
  }
}
