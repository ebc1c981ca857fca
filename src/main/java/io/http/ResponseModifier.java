/*
 * Receives a response and returns a replacement, or null to keep it.
 */
package io.http;

public interface ResponseModifier
{
    DataResponse modifyResponse(DataResponse response);
}
