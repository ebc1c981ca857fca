/*
 * One error message entry; Gson fills each field from the JSON key named in its SerializedName
 * annotation.
 */
package dk.tv2.tv2playtv.data.error.entity

import com.google.gson.annotations.SerializedName
import dk.tv2.tv2playtv.data.error.ErrorType

data class ErrorMessage(
    @SerializedName("error_type")
    val type: ErrorType,
    @SerializedName("error_title")
    val title: String,
    @SerializedName("error_message")
    val message: String,
    @SerializedName("actions")
    val actions: List<ErrorAction>
)
