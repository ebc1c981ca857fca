// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: what an engine instance is created with.
package io.dravoza.jericho.bridge;

public final class DnaConfig {
    private final String dravozaKey;
    private final String url;
    private final String contentId;
    private final String proxyUrl;
    private final String orchestratorProperty;
    private final short dnaVersion;
    private final DeviceInfo deviceInfo;

    public DnaConfig(String dravozaKey, String url, String contentId, String proxyUrl, String orchestratorProperty,
                     short dnaVersion, DeviceInfo deviceInfo) {
        this.dravozaKey = dravozaKey;
        this.url = url;
        this.contentId = contentId;
        this.proxyUrl = proxyUrl;
        this.orchestratorProperty = orchestratorProperty;
        this.dnaVersion = dnaVersion;
        this.deviceInfo = deviceInfo;
    }

    public String getDravozaKey() {
        return dravozaKey;
    }

    public String getUrl() {
        return url;
    }

    public String getContentId() {
        return contentId;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public String getOrchestratorProperty() {
        return orchestratorProperty;
    }

    public short getDnaVersion() {
        return dnaVersion;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
