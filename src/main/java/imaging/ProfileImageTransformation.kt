package imaging

import coil.transform.CircleCropTransformation
import coil.transform.Transformation

/**
 * Shapes a profile image for display: cropped to a circle, as profiles are shown everywhere.
 */
class ProfileImageTransformation : Transformation by CircleCropTransformation()
