package com.quavovex.module.trade.activity.pend.v2.pop

import android.app.Activity

/** The margin filter: the account row chooses isolated or cross margin. */
class PopPendSuccessMarginMenu(activity: Activity) : DropdownPendTokenMenu(activity)
