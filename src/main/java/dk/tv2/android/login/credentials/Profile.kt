/*
 * Describes the user profile as Gson reads it from JSON, with each SerializedName giving the exact
 * key to match, and supplies a placeholder holding no nulls. Only id is typed non-null, and every
 * other field may be absent.
 */
package dk.tv2.android.login.credentials

import com.google.gson.annotations.SerializedName

/**
 * The custom keys carry a URL-style prefix, while iss, sub, aud, iat and exp use the standard JWT
 * claim names. iat and exp are read as Long numbers.
 */
data class Profile(
    @SerializedName("https://auth.tv2.dk/id")
    val id: String,
    @SerializedName("https://auth.tv2.dk/google_ppid")
    val googlePpId: String?,
    @SerializedName("https://auth.tv2.dk/dwh_id")
    val dwhId: String?,
    @SerializedName("https://auth.tv2.dk/conviva_id")
    val convivaId: String?,
    @SerializedName("https://auth.tv2.dk/npaw_id")
    val npawId: String?,
    @SerializedName("https://auth.tv2.dk/adobe_vid")
    val adobeVid: String?,
    @SerializedName("given_name")
    val givenName: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("email_verified")
    val emailVerified: Boolean?,
    @SerializedName("iss")
    val iss: String?,
    @SerializedName("sub")
    val sub: String?,
    @SerializedName("aud")
    val aud: String?,
    @SerializedName("iat")
    val iat: Long?,
    @SerializedName("exp")
    val exp: Long?
)

/**
 * Uses blank strings, false and zero instead of null, so code that reads
 * emptyLoginCredentials().profile meets no null fields.
 */
fun emptyProfile() = Profile(
    id = "",
    googlePpId = "",
    dwhId = "",
    convivaId = "",
    npawId = "",
    adobeVid = "",
    givenName = "",
    nickname = "",
    name = "",
    picture = "",
    updatedAt = "",
    email = "",
    emailVerified = false,
    iss = "",
    sub = "",
    aud = "",
    iat = 0,
    exp = 0
)
