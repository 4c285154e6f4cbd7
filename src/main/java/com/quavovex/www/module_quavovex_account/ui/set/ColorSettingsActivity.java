/*
 * Lets the user choose whether a rise is drawn green or red. The choice is kept in
 * SharedStatusUtils' kline GR flag. Each change stores the flag and posts a GREventMsg on the
 * default EventBus for its subscribers.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.eventbus.GREventMsg;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.greenrobot.eventbus.EventBus;

/** The colour settings screen: green or red for a rise, stored as SetActivity's rising-colour switch stores it. */
public class ColorSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_settings);
        RadioGroup colours = findViewById(R.id.rg_rise_colour);
        // The stored flag is applied before the listener is attached, so opening the screen
        // neither writes the setting nor posts an event.
        colours.check(SharedStatusUtils.isKlineGR() ? R.id.rb_green_rise : R.id.rb_red_rise);
        colours.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking the green button stores true. Any other checked id, the red button
            // included, stores false.
            SharedStatusUtils.setKlineGR(checkedId == R.id.rb_green_rise);
            EventBus.getDefault().post(new GREventMsg());
        });
    }
}
