/*
 * Inflates each listed view-binding class through its static inflate(LayoutInflater) method, found
 * by reflection, and checks that each one returns a root view. A layout that fails to inflate
 * under the app's theme fails the test with the binding's simple name as the message.
 */
package com.app.honistone;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import com.app.honistone.databinding.DialogSelectUserBinding;
import com.app.honistone.databinding.FragmentBatteryConsumptionHistoryBinding;
import com.app.honistone.databinding.FragmentHomeBinding;
import com.app.honistone.databinding.FragmentSettingBinding;
import com.app.honistone.databinding.FragmentWeatherReportBinding;
import com.app.honistone.databinding.LsvItemBatteryHistoryBinding;
import com.app.honistone.databinding.LsvItemConsumptionBinding;
import com.app.honistone.databinding.LsvItemSelectUserBinding;
import com.app.honistone.databinding.LsvItemSettingBinding;
import com.app.honistone.databinding.PopupUploadimgBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The inflater is wrapped in AppTheme, so any theme attributes the layouts use resolve
        // against that theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Class<?>[] bindings = {DialogSelectUserBinding.class, FragmentBatteryConsumptionHistoryBinding.class,
                FragmentHomeBinding.class, FragmentSettingBinding.class, FragmentWeatherReportBinding.class,
                LsvItemBatteryHistoryBinding.class, LsvItemConsumptionBinding.class, LsvItemSelectUserBinding.class,
                LsvItemSettingBinding.class, PopupUploadimgBinding.class};
        for (Class<?> binding : bindings) {
            // The target passed to invoke is null because inflate is static. An exception thrown
            // inside inflate arrives wrapped in InvocationTargetException and fails the test.
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(binding.getSimpleName(), bound.getRoot());
        }
    }
}
