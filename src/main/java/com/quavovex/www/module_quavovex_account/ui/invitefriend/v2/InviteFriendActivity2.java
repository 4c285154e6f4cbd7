package com.quavovex.www.module_quavovex_account.ui.invitefriend.v2;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** Inviting friends. */
public class InviteFriendActivity2 extends AppCompatActivity {
    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, InviteFriendActivity2.class).putExtra("type", type));
    }
}
