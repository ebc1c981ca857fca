package io.http;

/**
 * Interface for objects which can modify data requests before they are transmitted.
 */
public interface RequestModifier {
    /**
     * Modifies a data request.
     *
     * @param dataRequest an existing data request.
     * @return the modified object. If can be the same data request as passed to the modifyRequest
     * method or a different object.
     */
    DataRequest modifyRequest(DataRequest dataRequest);
}
