// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: plain option holder.
package com.npaw.analytics.video;

import java.util.Map;

public class VideoOptions {
    private String title;
    private Boolean live;
    private Double contentDuration;
    private String contentId;
    private String contentGenre;
    private String contentType;
    private String contentResource;
    private String contentEncodingVideoCodec;
    private String contentEncodingAudioCodec;
    private Double contentFps;
    private String contentDrm;
    private String contentLanguage;
    private String contentSubtitles;
    private Map<String, Object> contentMetadata;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setContentTitle(String title) { this.title = title; }
    public Boolean getLive() { return live; }
    public void setLive(Boolean live) { this.live = live; }
    public Double getContentDuration() { return contentDuration; }
    public void setContentDuration(Double contentDuration) { this.contentDuration = contentDuration; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getContentGenre() { return contentGenre; }
    public void setContentGenre(String contentGenre) { this.contentGenre = contentGenre; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getContentResource() { return contentResource; }
    public void setContentResource(String contentResource) { this.contentResource = contentResource; }
    public String getContentEncodingVideoCodec() { return contentEncodingVideoCodec; }
    public void setContentEncodingVideoCodec(String codec) { this.contentEncodingVideoCodec = codec; }
    public String getContentEncodingAudioCodec() { return contentEncodingAudioCodec; }
    public void setContentEncodingAudioCodec(String codec) { this.contentEncodingAudioCodec = codec; }
    public Double getContentFps() { return contentFps; }
    public void setContentFps(Double contentFps) { this.contentFps = contentFps; }
    public String getContentDrm() { return contentDrm; }
    public void setContentDrm(String contentDrm) { this.contentDrm = contentDrm; }
    public String getContentLanguage() { return contentLanguage; }
    public void setContentLanguage(String contentLanguage) { this.contentLanguage = contentLanguage; }
    public String getContentSubtitles() { return contentSubtitles; }
    public void setContentSubtitles(String contentSubtitles) { this.contentSubtitles = contentSubtitles; }
    public Map<String, Object> getContentMetadata() { return contentMetadata; }
    public void setContentMetadata(Map<String, Object> contentMetadata) { this.contentMetadata = contentMetadata; }
}
