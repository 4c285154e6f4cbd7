// Stand-in for the view accessors the kotlin-android-extensions plugin generates for layout
// fragment_child_refresh (the plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_child_refresh

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout

val Fragment.coin_recycler: XRecyclerView get() = requireView().findViewById(R.id.coin_recycler)
val Fragment.fl_fresh_top: FrameLayout get() = requireView().findViewById(R.id.fl_fresh_top)
val Fragment.statefulLayout: StatefulLayout get() = requireView().findViewById(R.id.statefulLayout)
