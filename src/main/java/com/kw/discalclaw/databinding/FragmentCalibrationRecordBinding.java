package com.kw.discalclaw.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of R.layout.fragment_calibration_record. titleLayout is the binding of the
 * included title bar, not a plain view.
 */
public abstract class FragmentCalibrationRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final FragmentTitleBackBinding titleLayout;

  protected FragmentCalibrationRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, FragmentTitleBackBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.titleLayout = titleLayout;
  }
}
