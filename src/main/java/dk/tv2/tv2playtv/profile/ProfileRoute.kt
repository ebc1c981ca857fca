/*
 * Names each profile destination twice: a plain routeName and a routePattern whose {placeholders}
 * are the argument names the navigation graph declares. A route with arguments is registered by
 * its pattern, which also accepts the bare name when every argument has a default. ChildConsent
 * and AdultProfileInfo take no arguments and carry an empty pattern, so only their routeName is
 * usable.
 */
package dk.tv2.tv2playtv.profile

/**
 * Sealed, so the destinations are fixed to the seven objects below and a when over them can be
 * exhaustive.
 */
sealed class ProfileRoute(val routeName:String,val routePattern:String) {
    data object ProfileList : ProfileRoute(routeName = "profileList",routePattern = "profileList?isEditMode={isEditMode}")
    data object AvatarList : ProfileRoute(routeName = "avatarList",routePattern = "avatarList?isNewProfile={isNewProfile}&isRestricted={isRestricted}")
    data object ProfileDetails :ProfileRoute(routeName = "profileDetails",routePattern = "profileDetails?profileId={profileId}&avatarId={avatarId}&isRestricted={isRestricted}&isNewProfile={isNewProfile}")
    data object PrivacyPolicy :ProfileRoute(routeName = "privacyPolicy",routePattern = "privacyPolicy?isRestricted={isRestricted}&isEditMode={isEditMode}")
    data object ChildConsent :ProfileRoute(routeName = "childConsent", routePattern = "")
    data object AdultProfileInfo :ProfileRoute(routeName = "adultProfileInfo",routePattern = "")
    data object DeleteProfile :ProfileRoute(routeName = "deleteProfile",routePattern = "deleteProfile?profileId={profileId}&profileName={profileName}&isRestricted={isRestricted}&avatarId={avatarId}")

    companion object
}
