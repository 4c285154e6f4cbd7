package com.quavovex.module.shortcutbuy;

import androidx.appcompat.app.AppCompatActivity;

/** The list of the user's payment methods. */
public class PayInfoListActivity extends AppCompatActivity {
}
