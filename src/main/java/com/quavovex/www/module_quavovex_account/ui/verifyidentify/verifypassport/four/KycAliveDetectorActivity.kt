/*
 * Opens the camera as soon as it is created. It forwards to VerifyPassportFourActivity only when a
 * picture was taken, passing on the same PassPortInfoBean with is_cn set to true. The screen
 * finishes whatever the result.
 */
package com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifypassport.four

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.quavovex.www.module_quavovex_account.model.PassPortInfoBean

/** The liveness step of the domestic KYC: a picture of the user's face, then the hand-held step. */
class KycAliveDetectorActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, bean: PassPortInfoBean?) {
            context.startActivity(Intent(context, KycAliveDetectorActivity::class.java).putExtra("param", bean))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera opens only on first creation. After a recreate the earlier capture's result
        // still arrives, so opening it again would start a second capture.
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture gives RESULT_CANCELED, so the user leaves the flow without going on.
        if (resultCode == RESULT_OK) {
            startActivity(Intent(this, VerifyPassportFourActivity::class.java)
                    .putExtra("param", intent.getParcelableExtra<PassPortInfoBean>("param"))
                    .putExtra("is_cn", true))
        }
        finish()
    }
}
