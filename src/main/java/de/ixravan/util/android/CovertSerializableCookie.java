package de.ixravan.util.android;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The cookie and URI are transient and written by hand, so readObject must read fields in exactly
 * the order writeObject writes them.
 */
public class CovertSerializableCookie implements Serializable {

	private static final long serialVersionUID = 1L;
	private transient HttpCookie cookie;
    private transient URI uri;
    /**
     * SimpleDateFormat is not thread-safe, and this instance is static and shared by all cookies.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

    /**
     * A java bean for {@link java.net.HttpCookie} which stores an expire date instead of maxage.
     * 
     * @param uri the uri which is mapped to this cookie
     * @param cookie a cookie which is transformed
     */
    public CovertSerializableCookie(URI uri, HttpCookie cookie) {
        this.uri = uri;
        this.cookie = cookie;
        long maxAge = cookie.getMaxAge();

        // An expired cookie gives 0 and a session cookie (max age -1) gives -1. Otherwise the
        // value is now plus max age seconds, in ms: max age 3600 at 1,000,000 ms gives 4,600,000.
        if (cookie.hasExpired()) expireDate = 0;
        else if (maxAge == -1) expireDate = maxAge;
        else expireDate = (maxAge * 1000) + System.currentTimeMillis(); // unix timestamp in milliseconds
    }

    /**
     * The expire date as unix timestamp in milliseconds. If the unix timestamp
     * is -1 then it is a session cookie. If it is 0 the date is in past and
     * the cookie already expired.
     */
    private long expireDate;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        String name = (String) in.readObject();
        String value = (String) in.readObject();
        HttpCookie c = new HttpCookie(name, value);
        c.setDomain((String) in.readObject());
        c.setPath((String) in.readObject());
        c.setVersion(in.readInt());
        long expireDate = in.readLong();
        // The stream holds absolute seconds, and max age becomes the seconds left from now. For
        // example, stored 2000 at 1,500,000 ms gives 500. Values 0 and -1 pass through unchanged.
        c.setMaxAge(expireDate > 0 ? expireDate - (System.currentTimeMillis() / 1000) : expireDate); // expireDate is stored in seconds
        // Converts back to milliseconds: 2000 becomes 2,000,000. Sub-second precision was dropped
        // at write time.
        this.expireDate = (expireDate > 0) ? (expireDate * 1000) : expireDate;
        c.setSecure(in.readBoolean());
        c.setComment((String) in.readObject());
        this.cookie = c;

        // A bad or missing URI is only logged. The cookie still loads and uri stays null.
        String uriString = null;
        try {
            uriString = (String) in.readObject();
            this.uri = new URI(uriString);
        } catch (URISyntaxException e) {
            Log.e("SerializableCookie", "Unable to deserialize cookie, because the syntax of the uri is wrong: " + uriString, e);
        } catch (Exception e) {
            Log.e("SerializableCookie", "Unable to deserialize cookie uri", e);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        // 4,600,000 ms is written as 4600. 0 and -1 are written as they are so their meaning
        // survives.
        out.writeLong(expireDate > 0 ? (expireDate / 1000) : expireDate); // storing as seconds
        out.writeBoolean(cookie.getSecure());
        out.writeObject(cookie.getComment());
        out.writeObject(uri.toString());
    }

    public HttpCookie getCookie() {
        return cookie;
    }

    /**
     * Gets the expire date unix timestamp in milliseconds.
     * <ul>
     *  <li><b>-1</b>: if the cookie has no expiration date. It is a session cookie.
     *  <li><b>0</b>: if the cookie expired (is in past).
     * </ul>
     */
    public long getExpireDate() {
        return expireDate;
    }

    /**
     * Gets a formatted date with pattern <code>yyyy-MM-dd HH:mm:ss</code>. For better
     * handling it is possible to check if the cookie is a session cookie or has expired.
     * <ul>
     *  <li><b>session</b>: if the cookie is a session cookie
     *  <li><b>expired</b>: if the cookie has already expired
     * </ul>
     */
    public String getExpireDateText() {
        if (expireDate == -1) return "session";
        if (expireDate == 0) return "expired";
        return dateFormat.format(new Date(expireDate));
    }

    public URI getUri() {
        return uri;
    }

    /**
     * A session cookie (-1) is never expired, and 0 always counts as expired.
     */
    public boolean isExpired() {
        return expireDate == -1 ? false : (this.expireDate <= System.currentTimeMillis());
    }

    public boolean hasExpiration() {
        return expireDate != -1;
    }
	
}
