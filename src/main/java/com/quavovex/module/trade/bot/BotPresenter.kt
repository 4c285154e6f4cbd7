package com.quavovex.module.trade.bot

import com.google.gson.Gson
import com.quavovex.www.quavovex_library.model.BotIsFollowAccountResp
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttp
import io.reactivex.Observable

/** Copy-trading requests shared by the bot screens. */
object BotPresenter {
    /** 1 when the signed-in user already leads copy trading, else 0. */
    @JvmStatic
    fun botIsApplied(): Observable<Int> =
        RxHttp.v1Strategy("follow/isFollowAccount", HashMap<String, Any>())
            .map { Gson().fromJson(it, BotIsFollowAccountResp::class.java) }
            .filter { ErrorUtils.filterError(it) }
            .map { if (it.result[0].result) 1 else 0 }
}
