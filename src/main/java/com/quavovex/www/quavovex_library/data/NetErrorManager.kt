package com.quavovex.www.quavovex_library.data

import com.frank.www.base_library.application.BaseApplication
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavovex.www.quavovex_library.R

/**
 * Texts for failed requests: a known error code gets the app's own text, otherwise the message
 * that came with the response is shown.
 */
object NetErrorManager {
    private val codeTexts = mapOf("4003" to R.string.net_error_4003)

    /** The response's own message ("msg", else "message", else a v1 answer's error's); "" when it carries none. */
    fun getErrorMsg(json: JsonObject?): String {
        return messageOf(json).ifBlank { messageOf(json?.get("error")) }
    }

    /**
     * The text for an error code. A code without a text of its own falls back to the response's
     * message: data is that message itself, or a response bean whose "msg"/"message" is read;
     * without one, the general error text with the code.
     */
    fun getErrMsg(code: String?, data: Any?): String {
        codeTexts[code]?.let { return BaseApplication.getContext().getString(it) }
        val message = when (data) {
            null -> ""
            is String -> data
            is JsonElement -> messageOf(data)
            else -> messageOf(Gson().toJsonTree(data))
        }
        if (message.isNotBlank()) return message
        return BaseApplication.getContext().getString(R.string.net_error_code, code ?: "")
    }

    private fun messageOf(element: JsonElement?): String {
        if (element == null || !element.isJsonObject) return ""
        val json = element.asJsonObject
        for (key in arrayOf("msg", "message")) {
            val value = json.get(key)
            if (value != null && value.isJsonPrimitive && value.asString.isNotBlank()) return value.asString
        }
        return ""
    }
}
