/*
 * Holds one VAST ad icon and renders it as a readable multi-line description. The constructor
 * replaces missing text with empty strings, a null resource map with an empty map, null click info
 * with an empty ClickInfo and the tracking list with an unmodifiable view, so toString does not
 * test these fields for null.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.ClickInfo;
import support.ParseUtils;

public class VastIcon
{

    private final String program;
    private final int width;
    private final int height;
    private final int duration;
    private final int offset;

    private final String yPosition;
    private final String xPosition;
    private final String apiFramework;
    private final ClickInfo clicks;
    private final List viewTrackingUrls;

    /**
     * Keyed by Resource.ResourceType; each value must be the Resource subclass matching its key,
     * since toString casts by key.
     */
    private Map resources;


    public VastIcon(String program, int width, int height, String xPosition, String yPosition, String offset,
            String duration, String apiFramework, Map resources, ClickInfo clickInfo, List viewTrackingUrls)
    {
        this.program = TextUtils.isEmpty(program) ? "" : program;
        this.width = width;
        this.height= height;

        this.xPosition = TextUtils.isEmpty(xPosition) ? "" : xPosition;
        this.yPosition = TextUtils.isEmpty(yPosition) ? "" : yPosition;
        // Offset and duration arrive as strings and are turned into ints here by ParseUtils.
        this.offset = ParseUtils.parseInt(offset);
        this.duration = ParseUtils.parseInt(duration);
        this.apiFramework = TextUtils.isEmpty(apiFramework) ? "" : apiFramework;
        this.resources = resources == null ? Collections.EMPTY_MAP : resources;
        this.clicks = clickInfo == null ? new ClickInfo("", null, null) : clickInfo;
        // An unmodifiable view wraps the caller's list, so this icon cannot change it, though
        // later changes the caller makes still show through.
        this.viewTrackingUrls = viewTrackingUrls == null ? Collections.EMPTY_LIST : Collections
                .unmodifiableList(viewTrackingUrls);
    }


    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();

        // Header example: width 300, height 250, x "left", y "top", program "P", offset 5,
        // duration 10 give "(300,250,left,top) Program:P Offset:5 Duration:10" on a new indented
        // line, followed by one blank each when apiFramework or the click-through is empty.
        s.append("\n    (").append(width).append(",").append(height).append(",").append(xPosition).append(",").append(
                yPosition).append(")").append(" Program:").append(program).append(" Offset:").append(offset).append(
                " Duration:").append(duration).append(
                        TextUtils.isEmpty(apiFramework) ? " " : ("\n - APIFramework:" + apiFramework)).append(
                        !TextUtils.isEmpty(clicks.getClickThrough()) ? "\n - ClickThroughUrl:" + clicks
                                .getClickThrough() : " ");

        // Entries are matched by identity against the enum constants; a key outside STATIC, HTML
        // and IFRAME adds nothing, and a value of the wrong subclass for its key throws
        // ClassCastException.
        for (Map.Entry resource : (Set<Map.Entry>) resources.entrySet())
        {

            if (resource.getKey() == Resource.ResourceType.STATIC)
            {
                final StaticResource res = (StaticResource) resource.getValue();
                s.append("\n - Static Resource, MIME type:").append(res.getMimeType()).append(", Url:").append(
                        ((Resource) resource.getValue()).getUrl());
            }
            else if (resource.getKey() == Resource.ResourceType.HTML)
            {
                final HtmlResource res = (HtmlResource) resource.getValue();
                s.append("\n - HTML Resource ").append(res.isEncoded() ? "(encoded data)" : "(unencoded)");
            }
            else if (resource.getKey() == Resource.ResourceType.IFRAME)
            {
                final IframeResource res = (IframeResource) resource.getValue();
                s.append("\n - IFrame Resource, Url: ").append(((Resource) resource.getValue()).getUrl());
            }
        }

        // The click and view tracking sections are written only when their lists are non-empty,
        // each URL on its own indented line.
        if (clicks.getClickTracking().size() > 0)
        {
            s.append("\n    *Icon click tracking - ");
            for (String url : (List<String>) clicks.getClickTracking())
            {
                s.append("\n     Url:").append(url);
            }
        }

        if (viewTrackingUrls.size() > 0)
        {
            s.append("\n    *Icon view tracking - ");

            Iterator iterator = viewTrackingUrls.iterator();
            while (iterator.hasNext())
            {
                s.append("\n     Url:").append((String) iterator.next());
            }
        }

        return s.toString();
    }

}
