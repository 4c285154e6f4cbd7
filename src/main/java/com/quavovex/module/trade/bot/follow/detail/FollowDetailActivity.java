package com.quavovex.module.trade.bot.follow.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The copy-trading detail of a lead trader, opened with the trader's follow id. */
public class FollowDetailActivity extends AppCompatActivity {
    public static final String FOLLOW_ID = "follow_id";

    public static void start(Context context, String followId) {
        context.startActivity(new Intent(context, FollowDetailActivity.class).putExtra(FOLLOW_ID, followId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView followId = new TextView(this);
        followId.setText(getIntent().getStringExtra(FOLLOW_ID));
        setContentView(followId);
    }
}
