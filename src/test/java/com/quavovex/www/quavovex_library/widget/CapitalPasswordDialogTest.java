/*
 * Opens a CapitalPasswordDialog for the account "carol" from the StandInRule's api state and ticks
 * its trust-device box. A wrong authenticator code must leave the box unchecked, and the right one
 * must check it and store the ten-year period both in that account and in AccountManager's
 * account.
 */
package com.quavovex.www.quavovex_library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.quavovex.stub.api.StandInState;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The fund-password dialog's "trust this device" period, set after the authenticator's code is checked. */
@RunWith(RobolectricTestRunner.class)
public class CapitalPasswordDialogTest {
    @Rule
    public final StandInRule standIn = new StandInRule("carol");

    /** The six-digit code an authenticator app shows now for a base32 secret (RFC 6238). */
    private static String authenticatorCode(String secret) throws Exception {
        // Decodes base32: each character adds 5 bits, and n counts the bits not yet written; once
        // n reaches 8, the top 8 pending bits go out as a byte. For two characters, n goes 5, then
        // 10, writes bits >> 2, and is left at 2.
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        long bits = 0;
        for (int i = 0, n = 0; i < secret.length(); i++) {
            bits = bits << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(secret.charAt(i));
            if ((n += 5) >= 8) key.write((int) (bits >> (n -= 8)));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        // The counter is the number of 30-second steps since the epoch, as an 8-byte big-endian
        // long, and HMAC-SHA1 gives 20 bytes.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        // The low 4 bits of the last byte pick an offset from 0 to 15, so the 4 bytes read stay
        // within the 20. The sign bit is masked off before mod 1,000,000.
        int o = h[19] & 15;
        return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1000000);
    }

    private void tickAndEnter(CapitalPasswordDialog dialog, String code) {
        dialog.trustDeviceWidget.getCheckBox().performClick();
        // Idling the main looper lets the verify dialog that the click opens show, so
        // getLatestDialog returns it.
        ShadowLooper.idleMainLooper();
        AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.verifyCodeView)).setText(code);
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theAuthenticatorsCodeSetsTheTenYearPeriodAndChecksTheBox() throws Exception {
        StandInState.User carol = standIn.api.state.accounts.get("carol");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CapitalPasswordDialog dialog = new CapitalPasswordDialog(activity);
        dialog.showNoConfirm(true);
        dialog.showDialog();
        String code = authenticatorCode(carol.totpSecret);

        // Adding 1 mod 1,000,000 always gives a different six-digit code; 999999 wraps to 000000.
        tickAndEnter(dialog, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        StandInRule.await(() -> "Operation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.trustDeviceWidget.getCheckBox().isChecked());

        tickAndEnter(dialog, code);
        StandInRule.await(() -> !dialog.isShow());
        // 3.1536E8 = 10 × 365 × 86,400, which is ten years in seconds.
        assertEquals(3.1536E8, carol.trade_pwd_period, 0);
        assertTrue(dialog.trustDeviceWidget.getCheckBox().isChecked());
        assertEquals(3.1536E8, AccountManager.getInstance().getAccount().getTrade_pwd_period(), 0);
    }
}
