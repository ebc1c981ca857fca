/*
 * Serializable holder pairing a uid with a request string, set in the constructor and readable
 * through getters or the public fields.
 */
package de.ixravan.mobile;

import java.io.Serializable;

public class BufferredStreamRequest implements Serializable {

	public BufferredStreamRequest(String uid, String request){
		this.uid = uid;
		this.request = request;
	}

    public String getRequest() {
		return request;
	}

	public String getUid() {
		return uid;
	}

	public String uid;
	public String request;
}
