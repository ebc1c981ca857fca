package dk.tv2.android.login

import android.os.Parcel
import android.os.Parcelable

/**
 * The log in configuration.
 *
 * [Auth0Config.platform] The login platform.
 * [Auth0Config.environment] The environment.
 * [Auth0Config.audience] The authentication audience.
 * [Auth0Config.clientId] The authentication client ID.
 * [Auth0Config.scheme] The authentication scheme, optional.
 * [Auth0Config.domain] The authentication domain, optional.
 * [Auth0Config.scope] The authentication scope, optional.
 * [Auth0Config.webLoginUrl] The URL of the backend that handles login, optional.
 * [Auth0Config.keyLoginUrl] The URL of the key backend that handles login, optional.
 * [Auth0Config.graphQlUrl] The GraphQL backend url, optional.
 * [Auth0Config.forceTestConsents] Force to show test consents for all users, optional.
 */
@Suppress("KDocMissingDocumentation")
data class Auth0Config internal constructor(
    val platform: Platform,
    val environment: Environment = Environment.PRODUCTION,
    val audience: String,
    val clientId: String,
    val scheme: String = BaseUrlProvider.NOT_DEFINED,
    val domain: String = BaseUrlProvider.NOT_DEFINED,
    val scope: String = BaseUrlProvider.NOT_DEFINED,
    val webLoginUrl: String = BaseUrlProvider.NOT_DEFINED,
    val keyLoginUrl: String = BaseUrlProvider.NOT_DEFINED,
    val graphQlUrl: String = BaseUrlProvider.NOT_DEFINED,
    val forceTestConsents: Boolean = false
) : Parcelable {

    /**
     * EMPTY keeps PRODUCTION and every optional string at NOT_DEFINED, so BaseUrlProvider still
     * resolves defaults for it.
     */
    companion object {

        /**
         * An empty configuration.
         */
        val EMPTY = Auth0Config(audience = "", clientId = "", platform = Platform.Play)
        /**
         * Fields must be read in exactly the order writeToParcel writes them. Adding or reordering
         * a field means changing both sides.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Auth0Config> {
            // Each !! throws if a null string arrives. The writer only writes non-null properties,
            // so a parcel from writeToParcel passes.
            override fun createFromParcel(parcel: Parcel) = Auth0Config(
                platform = Platform.valueOf(parcel.readString()!!),
                environment = Environment.valueOf(parcel.readString()!!),
                audience = parcel.readString()!!,
                clientId = parcel.readString()!!,
                scheme = parcel.readString()!!,
                domain = parcel.readString()!!,
                scope = parcel.readString()!!,
                webLoginUrl = parcel.readString()!!,
                keyLoginUrl = parcel.readString()!!,
                graphQlUrl = parcel.readString()!!,
                forceTestConsents = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Auth0Config?>(size)
        }
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(platform.name)
        writeString(environment.name)
        writeString(audience)
        writeString(clientId)
        writeString(scheme)
        writeString(domain)
        writeString(scope)
        writeString(webLoginUrl)
        writeString(keyLoginUrl)
        writeString(graphQlUrl)
        // Written as 1 or 0. The reader treats any non-zero value as true.
        writeInt(if (forceTestConsents) 1 else 0)
    }
}
