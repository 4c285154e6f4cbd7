// Stand-in for the view accessors the kotlin-android-extensions plugin generates for layout
// btr_fragment_bot_rank (the plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.btr_fragment_bot_rank

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout

val Fragment.statefulLayout: StatefulLayout get() = requireView().findViewById(R.id.statefulLayout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val View.tabLayout: TabLayout? get() = findViewById(R.id.tabLayout)
