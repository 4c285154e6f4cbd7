package com.quavovex.www.quavovex_library.manager

/**
 * The bill types (names in the app language). checkData() loads them anew and then calls the
 * callback, if any; the bill lists are not part of this build yet, so it calls it at once.
 */
class BillTypeManager private constructor() {
    companion object {
        private val instance = BillTypeManager()

        fun getInstance() = instance
    }

    fun checkData(callback: (() -> Unit)?) {
        callback?.invoke()
    }
}
