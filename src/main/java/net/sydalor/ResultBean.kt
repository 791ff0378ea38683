/*
 * Models a server reply whose code, message and payload may each appear under alternative JSON
 * keys, and reads whichever one is present. The data class holds every variant as Gson maps it,
 * and displayMessage, payload and isSuccess choose among them. The Parser companion builds a bean
 * from raw JSON without a class mapping: it reads the code and message by key, then converts the
 * result or data object into the requested class.
 */
package net.sydalor

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import common.GsonUtil

data class ResultBean<T>(
    @SerializedName("error_code") var code: Int?,
    @SerializedName("errorCode") var legacyCode: Int?,
    @SerializedName("error_message") var errorMessage: String?,
    @SerializedName("errorMessage") var legacyMessage: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("result") var result: T?,
    @SerializedName("data") var data: T?,
) {
    /**
     * Prefers error_message, then errorMessage, then message; it is null only when all three are
     * null.
     */
    val displayMessage
        get() = errorMessage ?: legacyMessage ?: message
    /**
     * result takes priority over data when both are set.
     */
    val payload: T?
        get() = result ?: data
    /**
     * Succeeds when either code field is 200 or 0; a field the reply lacks stays null.
     */
    val isSuccess
        get() = legacyCode == 200 || legacyCode == 0 || code == 200 || code == 0

    override fun toString(): String {
        return "HgResultBean(error_code=$code, errorCode=$legacyCode, error_message=$errorMessage, errorMessage=$legacyMessage, message=$message, result=$result, data=$data)"
    }

    companion object Parser {
        /**
         * Copies code into both code fields and message into all three message fields, so
         * isSuccess and displayMessage find them whichever field they read; both payload fields
         * start null.
         */
        fun <R> create(code: Int, message: String?) = ResultBean<R>(
            code,
            code,
            message,
            message,
            message,
            null,
            null
        )

        /**
         * Uses code -10000, which differs from the -10002 that parseAs gives non-JSON input and
         * the -1 that parseCode gives a missing code.
         */
        fun <R> unknownError(message: String?) = create<R>(-10000, message)

        fun parseCode(json: String): Int {
            val errorCode = GsonUtil.getString(json, "error_code")
            val legacyCode = GsonUtil.getString(json, "errorCode")
            // error_code wins over errorCode, and -1 is returned when both are empty; a
            // non-numeric value makes parseInt throw NumberFormatException.
            return if (!TextUtils.isEmpty(errorCode)) {
                Integer.parseInt(errorCode)
            } else if (!TextUtils.isEmpty(legacyCode)) {
                Integer.parseInt(legacyCode)
            } else {
                -1
            }
        }

        fun parseMessage(json: String): String? {
            val errorMessage = GsonUtil.getString(json, "error_message")
            val legacyMessage = GsonUtil.getString(json, "errorMessage")
            val message = GsonUtil.getString(json, "message")
            // Empty strings count as missing, so {"error_message":"","message":"ok"} yields "ok".
            return if (!TextUtils.isEmpty(errorMessage)) {
                errorMessage
            } else if (!TextUtils.isEmpty(legacyMessage)) {
                legacyMessage
            } else if (!TextUtils.isEmpty(message)) {
                message
            } else {
                null
            }
        }

        fun parseData(json: String): JsonObject? {
            val node = GsonUtil.parse(json, JsonObject::class.java)
            val data = GsonUtil.getString(json, "data")
            // A data value whose text starts with "[" gives null, so only non-array nodes reach
            // getNode.
            if (data?.startsWith("[") == true) {
                return null
            }
            return GsonUtil.getNode(node, "data")
        }

        fun parseResult(json: String): JsonObject? {
            val node = GsonUtil.parse(json, JsonObject::class.java)
            val result = GsonUtil.getString(json, "result")
            if (result?.startsWith("[") == true) {
                return null
            }
            return GsonUtil.getNode(node, "result")
        }

        fun <R> parseAs(json: String, clazz: Class<R>): ResultBean<R> {
            if (GsonUtil.isJson(json).not()) {
                // The raw text becomes every message field, with code -10002.
                return create(-10002, json)
            }
            val result = create<R>(parseCode(json), parseMessage(json))
            // Both the result node and the data node are converted into the result field, data
            // second, so data wins when both convert; a failed conversion is dropped and keeps the
            // earlier value.
            parseResult(json)?.let {
                try {
                    result.result = GsonUtil.convert(it, clazz)
                } catch (_: Exception) {
                }
            }
            parseData(json)?.let {
                try {
                    result.result = GsonUtil.convert(it, clazz)
                } catch (_: Exception) {
                }
            }
            return result
        }
    }
}
