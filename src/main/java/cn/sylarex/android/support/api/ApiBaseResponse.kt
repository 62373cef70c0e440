/*
 * Gson-mapped base for API replies, holding a message read from "msg" or "message" and a status
 * string that isSuccess tests.
 */
package cn.sylarex.android.support.api

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ApiBaseResponse : Serializable {
    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String = ""

    @SerializedName(value = "status")
    var status: String = ""

    var reponseTime: Long = 0L

    /**
     * Matching is case-sensitive, so a status of "SUCCESS" or "1" counts as failure.
     */
    val isSuccess: Boolean
        get() = TextUtils.equals(status, "0") || TextUtils.equals(status, "success") || TextUtils.equals(status, "Success")

    fun checkAndSyncServerTime() {
    }

    override fun toString(): String {
        return "ApiBaseResponse(code=$status, msg='$msg')"
    }
}
