// Stand-in for the view accessors the kotlin-android-extensions plugin generates for layout
// account_activity_security_item_unbind_step2 (the plugin does not run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.account_activity_security_item_unbind_step2

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.quavovex.www.module_quavovex_account.R

val Activity.nav_back: View get() = findViewById(R.id.nav_back)
val Activity.iv_add_photo: ImageView get() = findViewById(R.id.iv_add_photo)
val Activity.cb_agree: CheckBox get() = findViewById(R.id.cb_agree)
val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)
