/*
 * Makes an HttpCookie and its URI serializable by keeping both transient and writing the cookie's
 * fields in a fixed order of name, value, domain, path, version, expiry, secure and comment.
 * readObject must read them in that same order. Max age is stored as an absolute time in seconds
 * and turned back into a max age on read, with -1 kept as the session marker. For example, max age
 * 3600 written at 1000000 s is stored as 1003600, and reading it 200 s later gives max age 3400.
 */
package de.ixravan.util.android;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

public class SerializableCookie implements Serializable {

	static final long serialVersionUID = 251606380854672213L;

	private transient HttpCookie cookie;
	private transient URI uri;

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		String name = (String) in.readObject();
		String value = (String) in.readObject();
		HttpCookie c = new HttpCookie(name, value);
		c.setDomain((String) in.readObject());
		c.setPath((String) in.readObject());
		c.setVersion(in.readInt());
		long expireDate = in.readLong();
		// -1 is kept as a session marker, and any other value minus the current seconds becomes
		// the max age.
		if (expireDate == -1) {
			c.setMaxAge(expireDate);
		} else {
			c.setMaxAge(expireDate
					- (System.currentTimeMillis() / 1000));
		}

		if (LogConfig.debug)
			Log.d("SerializableCookie", "created new cookie " + name
					+ " maxAge " + c.getMaxAge());

		c.setSecure(in.readBoolean());
		c.setComment((String) in.readObject());
		String uriString = null;
		try {
			// The URI is rebuilt from the cookie's domain; if that fails, the error is logged and
			// uri stays null while the cookie is still set.
			uriString = c.getDomain();
			this.uri = new URI(uriString);
		} catch (URISyntaxException e) {
			Log.e("Read Cookies Error",
					"Unable to deserialize cookie, because the syntax of the uri is wrong: "
							+ uriString, e);
		} catch (Exception e) {
			Log.e("Read Cookies Error", "Unable to deserialize cookie uri", e);
		}
		this.cookie = c;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getPath());
		out.writeInt(cookie.getVersion());
		long expireDate;
		// A session cookie keeps -1, so readObject can tell it apart from an absolute time.
		if (cookie.getMaxAge() == -1) {
			expireDate = cookie.getMaxAge();
		} else {
			expireDate = cookie.getMaxAge()
					+ (System.currentTimeMillis() / 1000);
		}
		out.writeLong(expireDate);
		out.writeBoolean(cookie.getSecure());
		out.writeObject(cookie.getComment());
		out.writeObject(uri.toString());

		if (LogConfig.debug) Log.d("SerializableCookie", "serialized cookie " + cookie.getName()
				+ "=" + cookie.getName() + " maxAge " + expireDate);
	}

	public HttpCookie getCookie() {
		return this.cookie;
	}
}
