/*
 * Opens a screen that shows finished orders for one pair and account type. The screen hosts one
 * fragment in a container built in code. Contract and coin-margined contract accounts get the
 * contract history fragment; every other flag, including the -1 used when the extra is absent,
 * gets the generic order history fragment.
 */
package com.quavovex.module.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.contract.orders.ContractOrderHistoryListFragment;
import com.quavovex.module.trade.transaction.pending.OrderHistoryListFragment;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/**
 * The finished orders of a pair and account on a page of their own; contract accounts get the
 * contract order history.
 */
public class OrderHistoryListActivity extends AppCompatActivity {

    public static void newInstance(Context context, String pair, TradeEnumType.AccountType accountType) {
        Intent intent = new Intent(context, OrderHistoryListActivity.class);
        // The pair travels as "intent_code" and the account type's flag as "intent_type"; onCreate
        // reads the same keys.
        intent.putExtra("intent_code", pair);
        intent.putExtra("intent_type", accountType.getFlag());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The container needs an id so the fragment transaction below can add into it by
        // root.getId().
        root.setId(android.R.id.content + 1);
        setContentView(root);
        int accountType = getIntent().getIntExtra("intent_type", -1);
        // The fragment is added only on a first creation; after a recreation the fragment manager
        // restores the one already added, so adding again would stack a second copy.
        if (savedInstanceState == null && (accountType == TradeEnumType.AccountType.CONTRACT.getFlag()
                || accountType == TradeEnumType.AccountType.CONTRACT_COIN.getFlag())) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), ContractOrderHistoryListFragment.newInstance(
                    getIntent().getStringExtra("intent_code"), accountType)).commit();
        } else if (savedInstanceState == null) {
            OrderHistoryListFragment fragment = OrderHistoryListFragment.newInstance(
                    getIntent().getStringExtra("intent_code"), getIntent().getIntExtra("intent_type", -1));
            // Pull events from this fragment are received and ignored.
            fragment.setmPullListener(pulled -> {
            });
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }
}
