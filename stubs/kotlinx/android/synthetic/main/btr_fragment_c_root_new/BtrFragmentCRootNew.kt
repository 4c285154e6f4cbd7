// Stand-in for the view accessors the kotlin-android-extensions plugin generates for layout
// btr_fragment_c_root_new (the plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.btr_fragment_c_root_new

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract.widget.ContractPushBannerView
import com.quavovex.module.trade.widget.SlideConstraintLayout

val Fragment.slide_cl_c_root: SlideConstraintLayout get() = requireView().findViewById(R.id.slide_cl_c_root)
val Fragment.iv_coin_menu: ImageView get() = requireView().findViewById(R.id.iv_coin_menu)
val Fragment.tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)
val Fragment.vp_trade: ViewPager get() = requireView().findViewById(R.id.vp_trade)
val Fragment.img_msg_close: View get() = requireView().findViewById(R.id.img_msg_close)
val Fragment.rl_push_msg: View get() = requireView().findViewById(R.id.rl_push_msg)
val Fragment.cbw_push: ContractPushBannerView get() = requireView().findViewById(R.id.cbw_push)
