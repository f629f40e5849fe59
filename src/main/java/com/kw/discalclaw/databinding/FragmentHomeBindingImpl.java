/*
 * Maps the fragment_home view tree into a binding with no variables or observed fields.
 * mapBindings fills 28 slots: the root LinearLayout at 0 and the 27 views with ids at 1 to 27,
 * numbered in the order their ids are listed. The constructor then hands those slots to
 * FragmentHomeBinding in that class's alphabetical field order, so the slot read for each argument
 * jumps around. A rebind only clears the dirty flag.
 */
package com.kw.discalclaw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the indices the constructor reads; changing one means changing the
        // matching bindings[...] cast too.
        sViewsWithIds.put(R.id.ll_bar, 1);
        sViewsWithIds.put(R.id.btnRight, 2);
        sViewsWithIds.put(R.id.language_btn, 3);
        sViewsWithIds.put(R.id.no_connected_device, 4);
        sViewsWithIds.put(R.id.connect_btn, 5);
        sViewsWithIds.put(R.id.connected_device, 6);
        sViewsWithIds.put(R.id.device_name, 7);
        sViewsWithIds.put(R.id.device_id, 8);
        sViewsWithIds.put(R.id.device_signal, 9);
        sViewsWithIds.put(R.id.device_hard_ware, 10);
        sViewsWithIds.put(R.id.load_btn, 11);
        sViewsWithIds.put(R.id.break_btn, 12);
        sViewsWithIds.put(R.id.device_break_btn, 13);
        sViewsWithIds.put(R.id.disconnect_device, 14);
        sViewsWithIds.put(R.id.re_connect, 15);
        sViewsWithIds.put(R.id.data_layout, 16);
        sViewsWithIds.put(R.id.power_text, 17);
        sViewsWithIds.put(R.id.cadence_text, 18);
        sViewsWithIds.put(R.id.balance_text, 19);
        sViewsWithIds.put(R.id.signal_txt, 20);
        sViewsWithIds.put(R.id.quantity_txt, 21);
        sViewsWithIds.put(R.id.shift_txt, 22);
        sViewsWithIds.put(R.id.firmware_txt, 23);
        sViewsWithIds.put(R.id.btn_layout, 24);
        sViewsWithIds.put(R.id.upgrade_btn, 25);
        sViewsWithIds.put(R.id.power_btn, 26);
        // This is the highest slot, 27, so the count passed to mapBindings must be at least 28.
        sViewsWithIds.put(R.id.zero_btn, 27);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one root slot plus 27 ids; a slot number at or above the count would fall outside
        // the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked through: the first argument, balanceText, is slot 19 because balance_text is the
        // 19th id; the second, breakBtn, is slot 12; the fourth, btnRight, is slot 2 and is cast
        // to ImageView. Each cast throws ClassCastException if the layout's view has another type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once mapping has used it; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; any nonzero value makes hasPendingBindings return true
                // until executeBindings sets 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
