/*
 * Resolves Android data-binding layouts to their binding classes and back. Each layout resource id
 * is first turned into a local index from 1 to 21 through INTERNAL_LAYOUT_ID_LOOKUP. The
 * single-view getDataBinder then switches on that index, checks the root view's tag and builds the
 * matching *BindingImpl. getLayoutId runs the other way, from a tag string to a resource id,
 * through InnerLayoutIdLookup, while convertBrIdToString names binding ids through InnerBrLookup.
 * Both nested holders are static classes, so the JVM fills each only on first use of its sKeys,
 * and collectDependencies returns a list holding the base-adapters mapper.
 */
package com.kw.discalclaw;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kw.discalclaw.databinding.ActivityMainBindingImpl;
import com.kw.discalclaw.databinding.DialogAppContentBindingImpl;
import com.kw.discalclaw.databinding.DialogBlueOpenBindingImpl;
import com.kw.discalclaw.databinding.DialogClearDevicesBindingImpl;
import com.kw.discalclaw.databinding.DialogDeviceInterruptBindingImpl;
import com.kw.discalclaw.databinding.DialogInterruptDeviceBindingImpl;
import com.kw.discalclaw.databinding.FragmentBlueBindingImpl;
import com.kw.discalclaw.databinding.FragmentBlueCacheBindingImpl;
import com.kw.discalclaw.databinding.FragmentCalibrationRecordBindingImpl;
import com.kw.discalclaw.databinding.FragmentHomeBindingImpl;
import com.kw.discalclaw.databinding.FragmentPowerShiftBindingImpl;
import com.kw.discalclaw.databinding.FragmentTitleBackBindingImpl;
import com.kw.discalclaw.databinding.FragmentUpgradeVersionBindingImpl;
import com.kw.discalclaw.databinding.FragmentZeroCalibrationBindingImpl;
import com.kw.discalclaw.databinding.ItemBlueDeviceBindingImpl;
import com.kw.discalclaw.databinding.ItemCacheBlueDeviceBindingImpl;
import com.kw.discalclaw.databinding.ItemLanguageBindingImpl;
import com.kw.discalclaw.databinding.ItemZeroRecordBindingImpl;
import com.kw.discalclaw.databinding.PopwindowLanguageBindingImpl;
import com.kw.discalclaw.databinding.PopwindowLongClickBindingImpl;
import com.kw.discalclaw.databinding.PopwindowPowerAccomplishBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes for the 21 layouts start at 1 because 0 is what a SparseIntArray lookup yields
     * for a missing key. The static block and the case labels in getDataBinder repeat these
     * numbers as literals, so renumbering one constant means changing both of those places too.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_DIALOGAPPCONTENT = 2;
    private static final int LAYOUT_DIALOGBLUEOPEN = 3;
    private static final int LAYOUT_DIALOGCLEARDEVICES = 4;
    private static final int LAYOUT_DIALOGDEVICEINTERRUPT = 5;
    private static final int LAYOUT_DIALOGINTERRUPTDEVICE = 6;
    private static final int LAYOUT_FRAGMENTBLUE = 7;
    private static final int LAYOUT_FRAGMENTBLUECACHE = 8;
    private static final int LAYOUT_FRAGMENTCALIBRATIONRECORD = 9;
    private static final int LAYOUT_FRAGMENTHOME = 10;
    private static final int LAYOUT_FRAGMENTPOWERSHIFT = 11;
    private static final int LAYOUT_FRAGMENTTITLEBACK = 12;
    private static final int LAYOUT_FRAGMENTUPGRADEVERSION = 13;
    private static final int LAYOUT_FRAGMENTZEROCALIBRATION = 14;
    private static final int LAYOUT_ITEMBLUEDEVICE = 15;
    private static final int LAYOUT_ITEMCACHEBLUEDEVICE = 16;
    private static final int LAYOUT_ITEMLANGUAGE = 17;
    private static final int LAYOUT_ITEMZERORECORD = 18;
    private static final int LAYOUT_POPWINDOWLANGUAGE = 19;
    private static final int LAYOUT_POPWINDOWLONGCLICK = 20;
    private static final int LAYOUT_POPWINDOWPOWERACCOMPLISH = 21;
    /**
     * Maps a resource id to its local index and is filled once in the static block below. Its
     * get(int) returns 0 for an id it does not hold, and getDataBinder reads any value of 0 or
     * less as a layout not handled here.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

    /**
     * Binding-id to name table, built only when convertBrIdToString first touches sKeys. It holds
     * a single entry, id 0 named _all, matching BR._all.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys;

        static {
            SparseArray<String> result = new SparseArray<>(1);
            sKeys = result;
            result.put(0, "_all");
        }
    }

    /**
     * Maps a tag string to a layout resource id, the reverse of INTERNAL_LAYOUT_ID_LOOKUP; the JVM
     * runs its static block on the first getLayoutId call that reaches the map.
     */
    private static class InnerLayoutIdLookup {
        /**
         * An initial capacity of 21 gives a 32-slot table with a resize threshold of 24 at the
         * default 0.75 load factor, so all 21 entries fit without rehashing.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(21);

        static {
            // Each key is the exact tag string that getDataBinder compares against the view's tag,
            // including the _0 suffix; a tag spelled without the suffix finds nothing here.
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/dialog_app_content_0", R.layout.dialog_app_content);
            sKeys.put("layout/dialog_blue_open_0", R.layout.dialog_blue_open);
            sKeys.put("layout/dialog_clear_devices_0", R.layout.dialog_clear_devices);
            sKeys.put("layout/dialog_device_interrupt_0", R.layout.dialog_device_interrupt);
            sKeys.put("layout/dialog_interrupt_device_0", R.layout.dialog_interrupt_device);
            sKeys.put("layout/fragment_blue_0", R.layout.fragment_blue);
            sKeys.put("layout/fragment_blue_cache_0", R.layout.fragment_blue_cache);
            sKeys.put("layout/fragment_calibration_record_0", R.layout.fragment_calibration_record);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_power_shift_0", R.layout.fragment_power_shift);
            sKeys.put("layout/fragment_title_back_0", R.layout.fragment_title_back);
            sKeys.put("layout/fragment_upgrade_version_0", R.layout.fragment_upgrade_version);
            sKeys.put("layout/fragment_zero_calibration_0", R.layout.fragment_zero_calibration);
            sKeys.put("layout/item_blue_device_0", R.layout.item_blue_device);
            sKeys.put("layout/item_cache_blue_device_0", R.layout.item_cache_blue_device);
            sKeys.put("layout/item_language_0", R.layout.item_language);
            sKeys.put("layout/item_zero_record_0", R.layout.item_zero_record);
            sKeys.put("layout/popwindow_language_0", R.layout.popwindow_language);
            sKeys.put("layout/popwindow_long_click_0", R.layout.popwindow_long_click);
            sKeys.put("layout/popwindow_power_accomplish_0", R.layout.popwindow_power_accomplish);
        }
    }

    static {
        // Capacity 21 matches the number of put calls, one for each LAYOUT_ constant.
        SparseIntArray sparseIntArray = new SparseIntArray(21);
        INTERNAL_LAYOUT_ID_LOOKUP = sparseIntArray;
        // Index values follow the LAYOUT_ constants; for example R.layout.fragment_home maps to
        // 10, which case 10 in getDataBinder turns into a FragmentHomeBindingImpl.
        sparseIntArray.put(R.layout.activity_main, 1);
        sparseIntArray.put(R.layout.dialog_app_content, 2);
        sparseIntArray.put(R.layout.dialog_blue_open, 3);
        sparseIntArray.put(R.layout.dialog_clear_devices, 4);
        sparseIntArray.put(R.layout.dialog_device_interrupt, 5);
        sparseIntArray.put(R.layout.dialog_interrupt_device, 6);
        sparseIntArray.put(R.layout.fragment_blue, 7);
        sparseIntArray.put(R.layout.fragment_blue_cache, 8);
        sparseIntArray.put(R.layout.fragment_calibration_record, 9);
        sparseIntArray.put(R.layout.fragment_home, 10);
        sparseIntArray.put(R.layout.fragment_power_shift, 11);
        sparseIntArray.put(R.layout.fragment_title_back, 12);
        sparseIntArray.put(R.layout.fragment_upgrade_version, 13);
        sparseIntArray.put(R.layout.fragment_zero_calibration, 14);
        sparseIntArray.put(R.layout.item_blue_device, 15);
        sparseIntArray.put(R.layout.item_cache_blue_device, 16);
        sparseIntArray.put(R.layout.item_language, 17);
        sparseIntArray.put(R.layout.item_zero_record, 18);
        sparseIntArray.put(R.layout.popwindow_language, 19);
        sparseIntArray.put(R.layout.popwindow_long_click, 20);
        sparseIntArray.put(R.layout.popwindow_power_accomplish, 21);
    }

    /**
     * Builds the binding for a single root view. The layout id is mapped to its local index, and
     * the view's tag must be present and equal that layout's tag string. Only then is the binding
     * object constructed around bindingComponent and view.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Gets 0 when layoutId is not one of the 21 layouts held in the table.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Unknown layouts end here with null before the view's tag is even read, so a view without
        // a tag does not throw in that case.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // Example: layoutId R.layout.item_language with tag layout/item_language_0 reaches case 17
        // and returns an ItemLanguageBindingImpl. The same id with tag layout/item_zero_record_0
        // throws IllegalArgumentException naming item_language and the tag it received.
        Object tag = view.getTag();
        if (tag != null) {
            // Each of the 21 cases either returns a new binding or throws; no case falls through
            // to the next.
            switch (localizedLayoutId) {
                case 1:
                    if (!"layout/activity_main_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    }
                    return new ActivityMainBindingImpl(bindingComponent, view);
                case 2:
                    if (!"layout/dialog_app_content_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_app_content is invalid. Received: " + tag);
                    }
                    return new DialogAppContentBindingImpl(bindingComponent, view);
                case 3:
                    if (!"layout/dialog_blue_open_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_blue_open is invalid. Received: " + tag);
                    }
                    return new DialogBlueOpenBindingImpl(bindingComponent, view);
                case 4:
                    if (!"layout/dialog_clear_devices_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_clear_devices is invalid. Received: " + tag);
                    }
                    return new DialogClearDevicesBindingImpl(bindingComponent, view);
                case 5:
                    if (!"layout/dialog_device_interrupt_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_device_interrupt is invalid. Received: " + tag);
                    }
                    return new DialogDeviceInterruptBindingImpl(bindingComponent, view);
                case 6:
                    if (!"layout/dialog_interrupt_device_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_interrupt_device is invalid. Received: " + tag);
                    }
                    return new DialogInterruptDeviceBindingImpl(bindingComponent, view);
                case 7:
                    if (!"layout/fragment_blue_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_blue is invalid. Received: " + tag);
                    }
                    return new FragmentBlueBindingImpl(bindingComponent, view);
                case 8:
                    if (!"layout/fragment_blue_cache_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_blue_cache is invalid. Received: " + tag);
                    }
                    return new FragmentBlueCacheBindingImpl(bindingComponent, view);
                case 9:
                    if (!"layout/fragment_calibration_record_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_calibration_record is invalid. Received: " + tag);
                    }
                    return new FragmentCalibrationRecordBindingImpl(bindingComponent, view);
                case 10:
                    if (!"layout/fragment_home_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                    }
                    return new FragmentHomeBindingImpl(bindingComponent, view);
                case 11:
                    if (!"layout/fragment_power_shift_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_power_shift is invalid. Received: " + tag);
                    }
                    return new FragmentPowerShiftBindingImpl(bindingComponent, view);
                case 12:
                    if (!"layout/fragment_title_back_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_title_back is invalid. Received: " + tag);
                    }
                    return new FragmentTitleBackBindingImpl(bindingComponent, view);
                case 13:
                    if (!"layout/fragment_upgrade_version_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_upgrade_version is invalid. Received: " + tag);
                    }
                    return new FragmentUpgradeVersionBindingImpl(bindingComponent, view);
                case 14:
                    if (!"layout/fragment_zero_calibration_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_zero_calibration is invalid. Received: " + tag);
                    }
                    return new FragmentZeroCalibrationBindingImpl(bindingComponent, view);
                case 15:
                    if (!"layout/item_blue_device_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_blue_device is invalid. Received: " + tag);
                    }
                    return new ItemBlueDeviceBindingImpl(bindingComponent, view);
                case 16:
                    if (!"layout/item_cache_blue_device_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_cache_blue_device is invalid. Received: " + tag);
                    }
                    return new ItemCacheBlueDeviceBindingImpl(bindingComponent, view);
                case 17:
                    if (!"layout/item_language_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
                    }
                    return new ItemLanguageBindingImpl(bindingComponent, view);
                case 18:
                    if (!"layout/item_zero_record_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_zero_record is invalid. Received: " + tag);
                    }
                    return new ItemZeroRecordBindingImpl(bindingComponent, view);
                case 19:
                    if (!"layout/popwindow_language_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for popwindow_language is invalid. Received: " + tag);
                    }
                    return new PopwindowLanguageBindingImpl(bindingComponent, view);
                case 20:
                    if (!"layout/popwindow_long_click_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for popwindow_long_click is invalid. Received: " + tag);
                    }
                    return new PopwindowLongClickBindingImpl(bindingComponent, view);
                case 21:
                    if (!"layout/popwindow_power_accomplish_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for popwindow_power_accomplish is invalid. Received: " + tag);
                    }
                    return new PopwindowPowerAccomplishBindingImpl(bindingComponent, view);
            }
        } else {
            // A known layout whose root view carries no tag cannot be checked, so this fails with
            // a RuntimeException rather than returning null.
            throw new RuntimeException("view must have a tag");
        }
        // Reached only for an index outside 1 to 21, which the lookup table never produces.
        return null;
    }

    /**
     * Multi-root variant that never builds a binding for the layouts here. A null or empty array,
     * or a layout id not in the table, gives null. For a known layout it gives null when views[0]
     * has a tag and throws otherwise; only the first view's tag is examined.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            // The exception is built before the tag is read but is thrown only when that tag is
            // null.
            RuntimeException e = new RuntimeException("view must have a tag");
            Object tag = views[0].getTag();
            if (tag != null) {
                return null;
            }
            throw e;
        }
        return null;
    }

    /**
     * Maps a tag string back to its layout resource id, using 0 for a null tag and for any tag
     * that is not a key in InnerLayoutIdLookup.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The null check comes first, so a null tag never reaches the map and never triggers the
        // holder's loading; tmpVal is assigned inside the condition and is non-null past it.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        // Example: layout/fragment_blue_cache_0 yields R.layout.fragment_blue_cache, while
        // layout/fragment_blue_cache with no suffix yields 0 above.
        return tmpVal.intValue();
    }

    /**
     * Returns the name for a binding id: _all for 0 and null for any other id, since
     * SparseArray.get gives null for a missing key.
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a fresh one-element list on every call, holding a new mapper instance from the
     * androidx.databinding.library.baseAdapters package.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
