/*
 * Inflates dialog_app_required_permission_info through DataBindingUtil and checks that it returns
 * DialogAppRequiredPermissionInfoBinding with a root view, which shows the layout is wired into
 * data binding.
 */
package norsavio.baedaltong.season2.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norsavio.baedaltong.season2.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    @Test
    public void dataBindingInflatesTheLayoutIntoItsBindingClass() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // No parent and attach false: the root is built but hangs on nothing.
        Object binding = DataBindingUtil.inflate(inflater, R.layout.dialog_app_required_permission_info, null, false);

        assertTrue(binding instanceof DialogAppRequiredPermissionInfoBinding);
        assertNotNull(((DialogAppRequiredPermissionInfoBinding) binding).getRoot());
    }
}
