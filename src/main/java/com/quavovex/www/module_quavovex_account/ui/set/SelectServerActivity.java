/*
 * Lists the domains DynamicDomain.getWebUrlList returns as single-choice rows. The row whose text
 * equals the host in use is marked. Tapping a row saves that domain through
 * DynamicDomain.saveDynamicDomain and closes the screen. The list view is built in code and set as
 * the content view, with no layout file.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

import java.util.List;

/** The server selection screen: the candidate domains the speed test tries; the one picked is saved as the domain in use. */
public class SelectServerActivity extends AppCompatActivity {
    public static void start(Activity activity) {
        ActivityRouter.router(activity, SelectServerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> domains = DynamicDomain.getWebUrlList();
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, domains));
        // The mark needs an exact string match between the host in use and a list entry.
        list.setItemChecked(domains.indexOf(DynamicDomain.getDynamicDomainHost()), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the entry already in use still saves it again before finishing.
            DynamicDomain.saveDynamicDomain(domains.get(position));
            finish();
        });
        setContentView(list);
    }
}
