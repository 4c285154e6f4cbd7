package com.quavovex.www.quavovex;

import androidx.appcompat.app.AppCompatActivity;

/** The main screen. */
public class MainActivity extends AppCompatActivity {
}
