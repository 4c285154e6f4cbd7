/*
 * Drives a StatefulLayout through loading, failure and success while counting its children.
 * Loading and failure each leave exactly one child, success removes it, and tapping tv_state_retry
 * in the failure view runs the retry callback once.
 */
package com.quavovex.www.quavovex_library.widget.view;

import static org.junit.Assert.assertEquals;

import com.quavovex.www.quavovex_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatefulLayoutTest {

    @Test
    public void statefulLayoutShowsOneStateAtATimeAndItsRetryRunsTheRequestAgain() {
        StatefulLayout layout = new StatefulLayout(RuntimeEnvironment.getApplication());
        layout.onLoading(0);
        assertEquals(1, layout.getChildCount());
        // An array, so the lambda can change the count.
        int[] retries = {0};
        layout.onFailure(0, () -> retries[0]++);
        assertEquals(1, layout.getChildCount());
        layout.findViewById(R.id.tv_state_retry).performClick();
        assertEquals(1, retries[0]);
        layout.onSuccess();
        assertEquals(0, layout.getChildCount());
    }
}
