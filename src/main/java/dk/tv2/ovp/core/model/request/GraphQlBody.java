/*
 * Holds the three parts of a GraphQL request body, with Gson's @SerializedName mapping each field
 * to the JSON key query, variables or operationName.
 */
package dk.tv2.ovp.core.model.request;

import com.google.gson.annotations.SerializedName;

public class GraphQlBody {

    @SerializedName("query")
    public final String queryString;
    @SerializedName("variables")
    public final String variablesString;
    @SerializedName("operationName")
    public final String operationName;

    public GraphQlBody(String queryString, String variablesString, String operationName) {
        this.queryString = queryString;
        this.variablesString = variablesString;
        this.operationName = operationName;
    }
}
