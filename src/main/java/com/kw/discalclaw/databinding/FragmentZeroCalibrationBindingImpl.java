/*
 * Builds the zero calibration screen's binding from an inflated view tree and tracks pending
 * rebinds. mapBindings fills a 9-slot array, and the private constructor casts each slot into the
 * base class field for it. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings pass each call on to the included titleLayout binding. mDirtyFlags, guarded by
 * this object's lock, is the only state of its own. With no variables bound, a pass only clears
 * the flags and runs the title binding's pass.
 */
package com.kw.discalclaw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.BR;

public class FragmentZeroCalibrationBindingImpl extends FragmentZeroCalibrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 the included title binding, and the views with ids follow.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Index 0 marks the root as the view holding the include, so mapBindings places a
        // FragmentTitleBackBinding in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_title_back"},
            new int[] {1},
            new int[] {com.kw.discalclaw.R.layout.fragment_title_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.kw.discalclaw.R.id.zero_btn, 2);
        sViewsWithIds.put(com.kw.discalclaw.R.id.start_msg, 3);
        sViewsWithIds.put(com.kw.discalclaw.R.id.zero_history, 4);
        sViewsWithIds.put(com.kw.discalclaw.R.id.his_layout, 5);
        sViewsWithIds.put(com.kw.discalclaw.R.id.back_btn, 6);
        sViewsWithIds.put(com.kw.discalclaw.R.id.current_msg, 7);
        sViewsWithIds.put(com.kw.discalclaw.R.id.pre_msg, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentZeroCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0, the included title at 1, and zero_btn through pre_msg at 2 to 8.
        // Adding an id to the layout means a new map entry and a higher count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentZeroCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the map. For example, back_btn is at 6, so bindings[6] becomes
        // backBtn, and pre_msg at 8 becomes preMsg. A changed view type in the layout throws
        // ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.kw.discalclaw.databinding.FragmentTitleBackBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as titleLayout's container, so the title binding's rebind
        // requests are routed through this binding.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its own pending state, 0x1, is covered by
        // hasPendingBindings. Flags are set before requestRebind schedules the pass.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With this binding's flags at 0, the result still depends on the title binding, which may
        // have a pass pending of its own.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the owner to the included title binding so it follows the same lifecycle.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable ids are handled: the value is ignored and true comes back for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLayout((com.kw.discalclaw.databinding.FragmentTitleBackBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, meaning a change of the whole title binding, ORs in 0x1 and returns true.
     * Every other field id returns false.
     */
    private boolean onChangeTitleLayout(com.kw.discalclaw.databinding.FragmentTitleBackBinding TitleLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the title binding's pass, so a change that lands during it
        // re-marks this binding for the next pass.
        executeBindingsOn(titleLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TitleLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
