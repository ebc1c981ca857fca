/*
 * Immutable Serializable carrier for four token values returned together. All of them are plain
 * strings, the expiry included, and none is parsed or checked.
 */
package dk.tv2.ovp.core.model.response;

import java.io.Serializable;

public class UserTokens implements Serializable {

    public final String accessToken;
    public final String accessScope;
    public final String accessExpires;
    public final String acgToken;

    public UserTokens(String accessToken, String accessScope, String accessExpires, String acgToken) {
        this.accessToken = accessToken;
        this.accessScope = accessScope;
        this.accessExpires = accessExpires;
        this.acgToken = acgToken;
    }
}
