/*
 * Stores final references to the four views of the fragment_title_back title bar on top of
 * ViewDataBinding. The constructor only copies its arguments, which FragmentTitleBackBindingImpl
 * supplies, and screens that include the bar reach it through their titleLayout field.
 */
package com.kw.discalclaw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of R.layout.fragment_title_back, the title bar that other layouts include as
 * titleLayout.
 */
public abstract class FragmentTitleBackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final TextView title;

  protected FragmentTitleBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnRight, LinearLayout llBar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRight = btnRight;
    this.llBar = llBar;
    this.title = title;
  }
}
