/*
 * Describes a non-linear advert creative: its size, expanded size, scaling flags, API framework
 * and minimum duration, plus a map of resources keyed by Resource.ResourceType, on top of the
 * state kept by Creative. Callers look up a resource by type with getResource. Code in the same
 * package flips the ready flag through setReady. toString renders the layout, then each resource,
 * then the base class text.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlElement;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import model.ClickInfo;

public class NonLinearCreative extends Creative {
    private final int width;
    private final int height;
    private final int expandedWidth;
    private final int expandedHeight;
    private final boolean scalable;
    private final boolean maintainAspect;
    private final String apiFramework;
    private final int minimumDuration;

    /**
     * Keys are Resource.ResourceType constants, and values are the Resource subclass that matches
     * the key, which toString relies on when it casts. The field is assigned only in the
     * constructor and is never null afterwards.
     */
    private Map resources;
    private boolean ready = false;

    public NonLinearCreative(String id, String adID, int sequence, String adParameters, ClickInfo clickInfo, Map resources, int width, int height, int expandedWidth, int expandedHeight, boolean scalable, boolean maintainAspect, String apiFramework, int minimumDuration, XmlElement extensions) {
        super(id, adID, sequence, adParameters, clickInfo, extensions);
        // A null map is replaced by an immutable empty map, so getResource and toString need no
        // null check; getResource then returns null for every type.
        if (null == resources) {
            resources = Collections.EMPTY_MAP;
        }

        this.resources = resources;
        this.width = width;
        this.height = height;
        this.expandedWidth = expandedWidth;
        this.expandedHeight = expandedHeight;
        this.scalable = scalable;
        this.maintainAspect = maintainAspect;
        // Null or empty input is stored as "", so apiFramework is never null.
        if (TextUtils.isEmpty(apiFramework)) {
            apiFramework = "";
        }

        this.apiFramework = apiFramework;
        this.minimumDuration = minimumDuration;
    }

    public Resource getResource(Resource.ResourceType resourceType) {
        // Returns null when no resource of that type was supplied; a value that is not a Resource
        // fails here with ClassCastException.
        return (Resource)this.resources.get(resourceType);
    }

    public boolean getReady() {
        return this.ready;
    }

    /**
     * Set once the static resource has been prefetched.
     */
    void setReady(boolean ready) {
        this.ready = ready;
    }

    public String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("\n");
        toString.append("*Nonlinear creative - (w:");
        toString.append(this.width);
        toString.append(",h:");
        toString.append(this.height);
        toString.append(",xw:");
        toString.append(this.expandedWidth);
        toString.append(",xh:");
        toString.append(this.expandedHeight);
        toString.append(this.scalable ? ",scalable" : ",not scalable");
        toString.append(this.maintainAspect ? ",maintain aspect" : ",do not maintain aspect");
        toString.append(") minimumDuration:");
        toString.append(this.minimumDuration);
        String apiFrameworkValue = "\n - APIFramework:" + this.apiFramework;
        // apiFramework is never null, so this branch covers the "" case and writes a single space
        // instead of an empty APIFramework line.
        if (TextUtils.isEmpty(this.apiFramework)) {
            apiFrameworkValue = " ";
        }

        toString.append((String)apiFrameworkValue);

        // Entries come out in the iteration order of the supplied map. Keys are compared by
        // identity, which is sound for enum constants, and a key matching none of the three types
        // adds nothing.
        for (Map.Entry entry : (Set<Map.Entry>) this.resources.entrySet()) {
            if (entry.getKey() == Resource.ResourceType.STATIC) {
                StaticResource sr = (StaticResource) entry.getValue();
                toString.append("\n - Static Resource, MIME type:");
                toString.append(sr.getMimeType());
                toString.append(", Url:");
                toString.append(sr.getUrl());
            } else if (entry.getKey() == Resource.ResourceType.HTML) {
                HtmlResource hr = (HtmlResource) entry.getValue();
                toString.append("\n - HTML Resource ");
                toString.append(hr.isEncoded() ? "(encoded data)" : "(unencoded)");
            } else if (entry.getKey() == Resource.ResourceType.IFRAME) {
                IframeResource ir = (IframeResource) entry.getValue();
                toString.append("\n - IFrame Resource, Url: ");
                toString.append(ir.getUrl());
            }
        }
        // The base class description is appended after all resource lines.
        toString.append(super.toString());
        return toString.toString();
    }
}
