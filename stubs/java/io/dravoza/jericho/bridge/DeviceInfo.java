// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the device description sent to the delivery service.
package io.dravoza.jericho.bridge;

public final class DeviceInfo {
    public final String mArch;
    public final String mBundleId;
    public final String mModel;
    public final String mOsVersion;
    public final String mPlatform;
    public final String mPlatformFamily;
    public final String mModelFull;
    public final String mSdkVersion;
    public final String mBrand;
    public final String mApplicationVersion;

    public DeviceInfo(String arch, String bundleId, String model, String osVersion, String platform,
                      String platformFamily, String modelFull, String sdkVersion, String brand,
                      String applicationVersion) {
        mArch = arch;
        mBundleId = bundleId;
        mModel = model;
        mOsVersion = osVersion;
        mPlatform = platform;
        mPlatformFamily = platformFamily;
        mModelFull = modelFull;
        mSdkVersion = sdkVersion;
        mBrand = brand;
        mApplicationVersion = applicationVersion;
    }
}
