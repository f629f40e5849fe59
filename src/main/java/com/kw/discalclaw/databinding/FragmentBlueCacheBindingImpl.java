/*
 * Concrete binding for fragment_blue_cache: it resolves four slots (root, title include, list and
 * add button) in one tree walk and passes them to FragmentBlueCacheBinding. A two-bit dirty mask
 * records pending work. Invalidation, pending checks and the lifecycle owner are forwarded to the
 * included title binding, and executeBindings clears the mask before running that binding's
 * pending work.
 */
package com.kw.discalclaw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.BR;

public class FragmentBlueCacheBindingImpl extends FragmentBlueCacheBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in total; slot 0 is the view that holds the fragment_title_back include,
        // whose binding is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_title_back"},
            new int[] {1},
            new int[] {com.kw.discalclaw.R.layout.fragment_title_back});
        // Ids for the list and the button, assigned to slots 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.kw.discalclaw.R.id.recycler_view, 2);
        sViewsWithIds.put(com.kw.discalclaw.R.id.add_device, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBlueCacheBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 4-slot array from the view tree in a single pass before the private constructor
        // casts the slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBlueCacheBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the title binding with local id 0; slot 3 becomes addDevice and slot
        // 2 recyclerView.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.kw.discalclaw.databinding.FragmentTitleBackBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the marker tag from the resolved root, and setRootTag then attaches this binding
        // to root.
        this.mboundView0.setTag(null);
        // Links the title binding to this one as its container, so its rebind requests are routed
        // here.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        // The constructor leaves the mask at 0x2, so a first rebind is always pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a general invalidation, while bit 0x1 records title changes.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the included binding counts as pending here too.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only id 0 is observed; any other id reports no change.
                return onChangeTitleLayout((com.kw.discalclaw.databinding.FragmentTitleBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleLayout(com.kw.discalclaw.databinding.FragmentTitleBackBinding TitleLayout, int fieldId) {
        // Only a whole-object change marks bit 0x1; any other fieldId returns false without
        // touching the mask.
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
            // The mask is reset before delegating, so a change raised during executeBindingsOn is
            // kept for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TitleLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
