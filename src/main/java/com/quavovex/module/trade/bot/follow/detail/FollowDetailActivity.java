/*
 * start puts the follow id into the Intent under FOLLOW_ID. initViews reads it back into
 * tv_follow_id.
 */
package com.quavovex.module.trade.bot.follow.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bot.BotBaseActivity;

/** The copy-trading detail of a lead trader, opened with the trader's follow id. */
public class FollowDetailActivity extends BotBaseActivity {
    public static final String FOLLOW_ID = "follow_id";

    public static void start(Context context, String followId) {
        context.startActivity(new Intent(context, FollowDetailActivity.class).putExtra(FOLLOW_ID, followId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.btr_activity_follow_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView followId = v(R.id.tv_follow_id);
        // A start without the extra leaves the text empty, since getStringExtra then returns null.
        followId.setText(getIntent().getStringExtra(FOLLOW_ID));
    }
}
