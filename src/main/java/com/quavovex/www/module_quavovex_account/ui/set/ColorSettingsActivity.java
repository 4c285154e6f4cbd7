package com.quavovex.www.module_quavovex_account.ui.set;

import androidx.appcompat.app.AppCompatActivity;

/** The colour settings screen. */
public class ColorSettingsActivity extends AppCompatActivity {
}
