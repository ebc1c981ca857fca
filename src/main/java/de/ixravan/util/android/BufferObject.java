/*
 * Serializable pair of a payload object and its creation time, both required to be non-null; only
 * the payload has a getter.
 */
package de.ixravan.util.android;

import java.io.Serializable;

public class BufferObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	private Object object;
	private Long createTime;
	
	public BufferObject(Object object, Long createTime) {
		super();
		// Either null argument throws before any field is assigned.
		if(object == null||createTime == null){
			throw new NullPointerException("parameter object or createTime is null");
		}
		this.object = object;
		this.createTime = createTime;
	}
	
	public Object getObject() {
		return object;
	}

}
