/*
 * First step of the application: a nickname, an introduction and an avatar path. All three go
 * together through CreateTraderWidget.call to follow/editUserProfile. checkUserInfo requires only
 * a non-blank nickname; the introduction may be empty.
 */
package com.quavovex.module.trade.bot.follow.apply;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.frank.www.base_library.toast.ToastUtils;
import com.google.gson.JsonElement;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.widget.EnableAlphaButton;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Step 1: the lead trader's public profile (nickname, introduction, avatar). */
public class TraderInfoWidget extends LinearLayout {
    private final EditText nickName;
    private final EditText desc;
    /**
     * Empty until takeSuccess runs; whatever it holds is sent as is.
     */
    private String avatar = "";

    public TraderInfoWidget(Context context) {
        super(context);
        inflate(context, R.layout.btr_widget_trader_info, this);
        nickName = findViewById(R.id.et_nick_name);
        desc = findViewById(R.id.et_desc);
    }

    public void initView(EnableAlphaButton button) {
        button.setEnabled(true);
    }

    public boolean checkUserInfo() {
        if (nickName.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.btr_input_nick_name);
            return false;
        }
        return true;
    }

    public Observable<JsonElement> editUserProfile() {
        Map<String, Object> params = new HashMap<>();
        params.put("nick_name", nickName.getText().toString().trim());
        params.put("desc", desc.getText().toString().trim());
        // The avatar is sent as the picked media's path text, or as empty when nothing was picked.
        params.put("avatar", avatar);
        return CreateTraderWidget.call("follow/editUserProfile", params);
    }

    public void takeSuccess(LocalMedia media) {
        // A later pick replaces any earlier one.
        avatar = media.getAvailablePath();
    }
}
