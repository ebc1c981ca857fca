package app.ads

import G9.a_2
import G9.n_2
import retrofit2.r_2
import yb.f_2
import yb.k_2
import yb.y_2

interface PauseAdService {

    /**
     * HTML is requested because the ad image is read from an img tag.
     */
    @k_2("Accept: text/html")
    @f_2
    fun fetchHtml(@y_2 url: String): n_2<r_2<String>>

    @f_2
    fun trackImpression(@y_2 impressionUrl: String): a_2

}
