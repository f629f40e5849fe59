/*
 * Concrete binding for fragment_blue: in a single pass it resolves fifteen view slots from the
 * inflated tree, hands them to FragmentBlueBinding and tracks pending rebinds in a bit mask. The
 * included title binding is linked as a contained binding, and invalidation, pending checks, the
 * lifecycle owner and rebinding are all forwarded to it. invalidateAll marks work and schedules a
 * rebind, and executeBindings later clears the mask and runs the title binding's pending work.
 */
package com.kw.discalclaw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.BR;

public class FragmentBlueBindingImpl extends FragmentBlueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 15 is the total number of binding slots, 0 through 14; setIncludes records that the
        // view in slot 0 holds fragment_title_back, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_title_back"},
            new int[] {1},
            new int[] {com.kw.discalclaw.R.layout.fragment_title_back});
        // Maps each view id to its slot, 2 through 14, so mapBindings knows where to store each
        // view it finds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.kw.discalclaw.R.id.connected_text, 2);
        sViewsWithIds.put(com.kw.discalclaw.R.id.connected_layout, 3);
        sViewsWithIds.put(com.kw.discalclaw.R.id.blue_name, 4);
        sViewsWithIds.put(com.kw.discalclaw.R.id.device_item_id_txt, 5);
        sViewsWithIds.put(com.kw.discalclaw.R.id.device_item_id, 6);
        sViewsWithIds.put(com.kw.discalclaw.R.id.break_btn, 7);
        sViewsWithIds.put(com.kw.discalclaw.R.id.connectable_count_text, 8);
        sViewsWithIds.put(com.kw.discalclaw.R.id.connectable_num, 9);
        sViewsWithIds.put(com.kw.discalclaw.R.id.recyclerview_layout, 10);
        sViewsWithIds.put(com.kw.discalclaw.R.id.recyclerview, 11);
        sViewsWithIds.put(com.kw.discalclaw.R.id.device_no_found, 12);
        sViewsWithIds.put(com.kw.discalclaw.R.id.add_device, 13);
        sViewsWithIds.put(com.kw.discalclaw.R.id.search_btn, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBlueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the 15-slot array: the root ConstraintLayout goes
        // in slot 0, the included title binding in slot 1, and the views with ids in slots 2 to
        // 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentBlueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, only titleLayout, with id 0. The casts
        // reorder slots to match the superclass parameters; for example addDevice comes from slot
        // 13 and titleLayout from slot 1.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (com.kw.discalclaw.databinding.FragmentTitleBackBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag on the root view once it is resolved; setRootTag then stores this
        // binding on root so it can be found from the view.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the title binding, so rebind requests from that
        // binding go through this one.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        // Begins with a full rebind pending; this replaces the all-ones starting value of
        // mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the general invalidation bit, and leaves bit 0x1 for changes
                // to titleLayout; the lock serialises writes to the mask.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own pending state, so it is invalidated separately.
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
        // Reports work even when this mask is 0 if the title binding still has changes to apply.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included layout follows the same lifecycle.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports true without storing the value; executeBindings reads no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title binding; any other id returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLayout((com.kw.discalclaw.databinding.FragmentTitleBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleLayout(com.kw.discalclaw.databinding.FragmentTitleBackBinding TitleLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports that a rebind is needed;
        // other field ids leave the mask unchanged.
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
            // Clears all bits before delegating, e.g. 0x3 after invalidateAll plus a title change
            // becomes 0, so changes that arrive during the pass set fresh bits for the next one.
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
