package com.quavovex.www.quavovex_library.model

/** A lead trader of copy trading as the follow answers give it. */
class FollowAccountInfo {
    var avatar: String? = null
    var nick_name: String? = null
    var desc: String? = null
    var total: String? = null
    var current_profit: String? = null
    var worth_rate: String? = null
    /** Milliseconds since the trader started leading. */
    var passing_time: Long = 0
    var child_num: Int = 0
}
