package com.quavovex.www.module_quavovex_account.ui.email;

import androidx.appcompat.app.AppCompatActivity;

/** Binding an e-mail address. */
public class SetEmailActivity extends AppCompatActivity {}
