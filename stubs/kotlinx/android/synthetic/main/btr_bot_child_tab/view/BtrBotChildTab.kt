// Stand-in for the view accessors the kotlin-android-extensions plugin generates for layout
// btr_bot_child_tab (the plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.btr_bot_child_tab.view

import android.view.View
import android.widget.TextView
import com.quavovex.module.trade.R

val View.tv_bot_child_tab: TextView? get() = findViewById(R.id.tv_bot_child_tab)
