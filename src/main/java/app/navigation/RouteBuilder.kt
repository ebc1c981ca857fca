/*
 * Builds a route by appending "key=value&" pairs after "route?", then drops the final trailing
 * character.
 */
package app.navigation

class RouteBuilder(mainRoute: String) {
    private var route: String = "$mainRoute?"

    fun addParameter(parameter: Pair<String, Any>): RouteBuilder {
        route += "${parameter.first}=${parameter.second}&"
        return this
    }

    fun build() = route.dropLast(1)
}
