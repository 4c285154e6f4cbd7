package com.quavovex.www.module_quavovex_account.ui.restpwd;

import androidx.appcompat.app.AppCompatActivity;

/** Resetting the login password. */
public class RestPwdActivity extends AppCompatActivity {}
