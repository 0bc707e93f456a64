/*
 * Holds the outcome of a request as a status with optional data, message and error code. The
 * factory methods build the success, network-error and business-error cases, and isSuccess checks
 * the status.
 */
package app.network.resource

import android.text.TextUtils
import com.melvilor.english.network.Status

data class Resource<T>(val status: Status, val data: T?, val message: String?, val errorCode: String?){

    fun isSuccess(): Boolean {
        if (TextUtils.isEmpty(status.toString())) {
            return false
        }
        return Status.SUCCESS == status
    }

    companion object Factory {

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        /**
         * None of the factories sets errorCode; it can only be filled through the constructor.
         */
        fun <T> networkError(): Resource<T> {
            return Resource(Status.NETWORK_ERROR, null, null, null)
        }

        fun <T> businessError(message: String?): Resource<T> {
            return Resource(Status.BUSINESS_ERROR, null, message, null)
        }

    }
}
