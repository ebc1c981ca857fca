package dk.tv2.ovp.core.model.request;

import com.google.gson.s.c_2;

/**
 * Immutable request body: the constructor stores each argument as given, so null fields stay null.
 */
public class GraphQlBody {

    @c_2("query")
    public final String queryString;
    @c_2("variables")
    public final String variablesString;
    @c_2("operationName")
    public final String operationName;

    public GraphQlBody(String queryString, String variablesString, String operationName) {
        this.queryString = queryString;
        this.variablesString = variablesString;
        this.operationName = operationName;
    }
}
