/*
 * Runs the domain speed test on demand and reports the outcome. The screen shows the host in use,
 * and the Test button calls test. test runs SpeedTestKt.testSpeedNow on a new thread, then returns
 * to the UI thread to show the host again and list the failed domains. Each click starts another
 * thread.
 */
package com.quavovex.www.module_quavovex_account.ui.set.tool;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.network.domain.DomainSpeedManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.network.domain.SpeedTestKt;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The network tools screen: runs the domain speed test and shows the domain in use and the domains that failed. */
public class NetToolsActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity activity) {
            ActivityRouter.router(activity, NetToolsActivity.class);
        }
    }

    /**
     * Kept as fields because the test's UI callback updates both views after onCreate has
     * returned.
     */
    private TextView domain, failures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_tools);
        domain = findViewById(R.id.tv_domain);
        failures = findViewById(R.id.tv_failures);
        // The host is read once here and again after each test.
        domain.setText(getString(R.string.net_tools_domain, DynamicDomain.getDynamicDomainHost()));
        findViewById(R.id.btn_test).setOnClickListener(v -> test());
    }

    private void test() {
        // The testing text stays until this run's result replaces it.
        failures.setText(R.string.net_tools_testing);
        new Thread(() -> {
            // Runs off the UI thread because the call returns its result only when the test has
            // finished.
            String failed = SpeedTestKt.testSpeedNow(DomainSpeedManager.Companion.getInstance());
            runOnUiThread(() -> {
                // The host is read again, so the screen shows whatever host is in use when the
                // test ends.
                domain.setText(getString(R.string.net_tools_domain, DynamicDomain.getDynamicDomainHost()));
                // The failures come as one string separated by semicolons. For example, "a;b;" is
                // shown as "a b". A null or empty string shows the no-failure text.
                failures.setText(TextUtils.isEmpty(failed) ? getString(R.string.net_tools_no_failure)
                        : getString(R.string.net_tools_failures, failed.replace(";", " ").trim()));
            });
        }).start();
    }
}
