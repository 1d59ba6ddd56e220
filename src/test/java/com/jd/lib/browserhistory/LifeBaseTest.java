/*
 * Opens the screen with an empty history and checks its wiring: the list and navigator exist, the
 * model is the one held in the activity's ViewModelStore and points back at the activity, and the
 * model stays on the default EventBus until the activity is destroyed.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProvider;

import com.jd.lib.browserhistory.presenter.presenter.HistoryListModel;

import org.junit.Test;

import de.greenrobot.event.EventBus;

public class LifeBaseTest extends ScreenTestBase {
    @Test
    public void theModelComesFromTheActivityAndLeavesEventBusWhenTheActivityIsDestroyed() throws Exception {
        open(SWITCHES_OFF, "");
        assertNotNull(activity.findViewById(R.id.history_list));
        assertNotNull(activity.getNavigator());
        // A provider over the same store hands back the stored instance, so this sameness shows
        // where the activity got its model.
        assertSame(model, new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(HistoryListModel.class));
        assertSame(activity, model.getThisActivity());
        assertTrue(EventBus.getDefault().isRegistered(model));

        controller.pause().stop().destroy();
        // Cleared so that close after the test does not destroy the activity a second time.
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(model));
    }
}
