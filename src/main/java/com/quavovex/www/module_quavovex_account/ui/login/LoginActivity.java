/*
 * Signs an account in. The name and password are posted to "user/login". On success, the returned
 * account is stored, the push tags are updated for sign-in, the favourite coins are fetched again
 * and the screen closes. A server error is shown as a toast and the screen stays open. A transport
 * failure goes to ErrorUtils.onFailure. The second start overload fills the name field in from the
 * "account" extra.
 */
package com.quavovex.www.module_quavovex_account.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.data.NetErrorManager;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.FavoriteCoinsFetcher;
import com.quavovex.www.quavovex_library.manager.PushTagManager;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

import java.util.HashMap;
import java.util.Map;

/** The sign-in screen: the account and its password; a signed-in account is stored and the screen closes. */
public class LoginActivity extends AppCompatActivity {
    /**
     * Goes through ActivityRouter with no extras, so the name field starts empty.
     */
    public static void start(Context context) {
        ActivityRouter.router(context, LoginActivity.class);
    }

    /** With the sign-in name filled in. */
    public static void start(Context context, String account) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("account", account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_login);
        EditText name = findViewById(R.id.et_login_name);
        EditText password = findViewById(R.id.et_login_password);
        // Without the extra, setText gets null and the field shows empty.
        name.setText(getIntent().getStringExtra("account"));
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // The name is checked and sent trimmed, but the password is not. A name of only spaces
            // is refused, while a password of spaces is sent unchanged.
            if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(password.getText())) {
                ToastUtils.show(R.string.account_login_empty);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("login_name", name.getText().toString().trim());
            params.put("password", password.getText().toString());
            RxHttp.v1User("user/login", params).subscribe(json -> {
                if (json.has("error")) {
                    // NetErrorManager builds the message from the whole reply.
                    ToastUtils.show(NetErrorManager.INSTANCE.getErrorMsg(json));
                    return;
                }
                // The account comes from result[0].result. It is stored before the push tags and
                // favourites steps run and before the screen finishes.
                AccountManager.getInstance().saveAccount(GsonUtils.getGson().fromJson(
                        json.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("result"), Account.class));
                PushTagManager.removePushUnregisterTagAfterLogin();
                FavoriteCoinsFetcher.getInstance().fetchData();
                finish();
            }, ErrorUtils::onFailure);
        });
    }
}
