/*
 * Builds a list of components from an Android context, a credentials provider and the device id
 * storage.
 */
package components;

import android.content.Context;

import auth2.UserCredentialsProvider;

import app.device2.DeviceIdStorage;

import java.util.List;

public interface ComponentFactory {
    List createComponents(Context context, UserCredentialsProvider credentialsProvider, DeviceIdStorage deviceIdStorage);
}
