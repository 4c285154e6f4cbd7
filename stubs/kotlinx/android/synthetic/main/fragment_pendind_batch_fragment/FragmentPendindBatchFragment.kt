// Stand-in for the Kotlin synthetic view accessors of layout fragment_pendind_batch_fragment
// (the kotlin-android-extensions plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_pendind_batch_fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout

val Fragment.ll_filter: LinearLayout get() = requireView().findViewById(R.id.ll_filter)
val Fragment.tv_batch_cancel: TextView get() = requireView().findViewById(R.id.tv_batch_cancel)
val Fragment.tv_filter: TextView get() = requireView().findViewById(R.id.tv_filter)
val Fragment.tv_pend_type: TextView get() = requireView().findViewById(R.id.tv_pend_type)
val Fragment.tv_filter_coin: TextView get() = requireView().findViewById(R.id.tv_filter_coin)
val Fragment.pending_recyclerview: XRecyclerView get() = requireView().findViewById(R.id.pending_recyclerview)
val Fragment.statefulLayout: StatefulLayout get() = requireView().findViewById(R.id.statefulLayout)
val Fragment.view_mask: View get() = requireView().findViewById(R.id.view_mask)
