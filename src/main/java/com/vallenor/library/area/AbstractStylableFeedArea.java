/*
 * Adds display settings and remote styling to a feed area. initFromXML reads a style id from the
 * area element, plus a JSON listDisplaySettings attribute that picks list or grid display and an
 * image aspect ratio. When the first page loads in grid mode, loadEntriesFromServer fetches a
 * layout JSON for the church and style id and copies its mainMenu margin, placeholder image,
 * colors, opacities and corner radius into fields. It then defers to the base loader for the
 * entries. Display code reads these values through the getters, so initFromXML must run before a
 * load for grid styling to take effect.
 */
package com.vallenor.library.area;

import android.graphics.Color;

import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class AbstractStylableFeedArea<I extends RecentEntry, F extends AbstractFragment> extends AbstractFeedArea<I, F> {
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractStylableFeedArea.class.getSimpleName();

    /**
     * Used when there is no style id, and when the style JSON has no margin value.
     */
    public static final int DEFAULT_MARGIN = 20;

    /**
     * Floor applied after styling is loaded; a smaller margin from the style JSON is raised to
     * this.
     */
    public static final int MIN_MARGIN = 10;

    /**
     * Used only when there is no style id; a style JSON without cornerRadius gives 0 instead.
     */
    private static final int DEFAULT_CORNER_RADIUS = 10;

    /**
     * Each constant carries the ratio string returned by getLayoutRatio. initFromXML maps settings
     * text to a constant with valueOf, so the settings must use the constant names, such as
     * "R4x3".
     */
    public enum IMAGE_ASPECT_RATIO {
        R4x3("H,4:3"),
        R16x9("H,16:9"),
        R1x1("H,1:1");

        private final String layoutRatio;

        IMAGE_ASPECT_RATIO(String layoutRatio) {
            this.layoutRatio = layoutRatio;
        }

        public String getLayoutRatio() {
            return layoutRatio;
        }
    }

    public enum DISPLAY_TYPE {
        LIST,
        GRID
    }

    /**
     * The first argument is the church id and the second is the style id.
     */
    private static final String JSON_URL_TEMPLATE = "https://churchlinkfeeds.blob.core.windows.net/feeds/%1$s/clfeed-%2$s-layout.json";

    /**
     * Styling
     */
    private String plStyleId;
    /**
     * Stays null until initFromXML sets it to LIST or GRID, so a load before that skips styling.
     */
    private DISPLAY_TYPE displayType = null;
    private IMAGE_ASPECT_RATIO imageAspectRatio = IMAGE_ASPECT_RATIO.R16x9;
    private int margin = DEFAULT_MARGIN;
    private String placeholderImgUrl;

    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private boolean showTextDropShadow = true;
    private float textOpacity = 1.0f;
    private int labelColor = Color.WHITE;
    private float labelOpacity = 1.0f;
    private int cornerRadius = DEFAULT_CORNER_RADIUS;


    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AbstractStylableFeedArea(Church church, String type, String name, String feedUrl) {
        super(church, type, name, feedUrl);
    }

    @Override
    protected int loadEntriesFromServer(int pageNumber) throws IOException, ParserConfigurationException, JSONException, SAXException {
        boolean firstPage = (pageNumber == 0);
        // Styling is reloaded only for page 0 in grid mode. Later pages keep the values set by
        // the first page.
        if (firstPage && displayType == DISPLAY_TYPE.GRID) {
            // In grid view the style json file supplies the main menu settings
            if (StringUtils.isNotBlank(plStyleId)) {
                try {
                    // Inside this branch firstPage is always true, so the cached-string call
                    // always gets true as its second argument.
                    String styleJsonUrl = String.format(JSON_URL_TEMPLATE, church.getId(), plStyleId);
                    String styleJson = getApplication().getLoader().getCachedString(styleJsonUrl, firstPage);
                    // Get the mainMenu object from Json
                    JSONObject layoutJson = new JSONObject(styleJson);
                    // getJSONObject throws when there is no mainMenu object, so a layout without
                    // one leaves every style field as it was.
                    JSONObject mainMenuJson = layoutJson.getJSONObject("mainMenu");
                    // Get the style defaults object from Json
                    JSONObject defaultsJson = mainMenuJson.optJSONObject("defaults");
                    // A missing defaults object becomes empty, so every opt call below falls back
                    // to its own default.
                    if (defaultsJson == null) {
                        defaultsJson = new JSONObject();
                    }

                    margin = mainMenuJson.optInt("margin", DEFAULT_MARGIN);
                    // Without a default, optString returns an empty string rather than null when
                    // the key is missing, unlike the no-style-id branch, which sets null.
                    placeholderImgUrl = mainMenuJson.optString("placeholderImgUrl");

                    // Color.parseColor throws on text it can't read. For example, a bad textColor
                    // leaves margin, placeholderImgUrl and backgroundColor updated and the later
                    // fields unchanged.
                    backgroundColor = Color.parseColor(defaultsJson.optString("backgroundColor", "#ffffffff"));
                    textColor = Color.parseColor(defaultsJson.optString("textColor", "#ff000000"));
                    showTextDropShadow = defaultsJson.optBoolean("showTextDropShadow", true);
                    textOpacity = (float)defaultsJson.optDouble("textOpacity", 1.0);
                    labelColor = Color.parseColor(defaultsJson.optString("labelColor", "#ffffffff"));
                    labelOpacity = (float)defaultsJson.optDouble("labelOpacity", 1.0);
                    cornerRadius = defaultsJson.optInt("cornerRadius", 0);

                    // Opacity is reduced to off or on: 0.5 becomes 1.0, and only an exact 0 stays
                    // 0.
                    if (textOpacity != 0.0f) {
                        textOpacity = 1.0f;
                    }
                    // A zero label opacity also turns the drop shadow off, overriding the value
                    // read from showTextDropShadow.
                    if (labelOpacity != 0.0f) {
                        labelOpacity = 1.0f;
                    } else {
                        // if label opacity is zero, set text shadow to false
                        showTextDropShadow = false;
                    }
                } catch (Exception ignore) {
                    // Errors in the style file are ignored; values read so far are kept
                }
            } else {
                // No PL Style ID
                // Override defaults from base menus with class defaults
                margin = DEFAULT_MARGIN;
                // The values are reset, so styling from an earlier grid load does not carry over
                // once the style id is gone.
                placeholderImgUrl = null;
                backgroundColor = Color.WHITE;
                textColor = Color.BLACK;
                showTextDropShadow = true;
                textOpacity = 1.0f;
                labelColor = Color.WHITE;
                labelOpacity = 1.0f;
                cornerRadius = DEFAULT_CORNER_RADIUS;
            }

            // If we get a margin < 10 then fix it
            if (margin < MIN_MARGIN) {
                margin = MIN_MARGIN;
            }
        }

        // Entries load for every page; only the styling above is limited to the first page.
        return super.loadEntriesFromServer(pageNumber);
    }

    public int getMargin() {
        return margin;
    }

    public String getPlaceholderImgUrl() {
        return placeholderImgUrl;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isShowTextDropShadow() {
        return showTextDropShadow;
    }

    public float getTextOpacity() {
        return textOpacity;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public float getLabelOpacity() {
        return labelOpacity;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public DISPLAY_TYPE getDisplayType() {
        return displayType;
    }

    public IMAGE_ASPECT_RATIO getImageAspectRatio() {
        return imageAspectRatio;
    }

    @Override
    public void initFromXML(Element element) {
        super.initFromXML(element);

        // Reset before reading, so a re-read element without these attributes does not keep values
        // from the last one.
        plStyleId = null;
        displayType = AbstractStylableFeedArea.DISPLAY_TYPE.LIST;
        imageAspectRatio = AbstractStylableFeedArea.IMAGE_ASPECT_RATIO.R16x9;

        // Read the following settings from the area element:
        // plStyleId
        // displayType [List or Grid]
        // imageAspectRatio [4x3, 16x9, 1x1]

        if (element.hasAttribute("plStyleId")) {
            // If the attribute is present but blank, loadEntriesFromServer treats it as having no
            // style id.
            plStyleId = element.getAttribute("plStyleId");
        } else {
            // Without a style id the list display is used
            displayType = AbstractStylableFeedArea.DISPLAY_TYPE.LIST;
        }

        if (element.hasAttribute("listDisplaySettings")) {
            final String gotJSONData = element.getAttribute("listDisplaySettings");
            JSONObject listDisplayJSONSettings;
            try {
                // Parse the JSON object it gives us
                listDisplayJSONSettings = new JSONObject(gotJSONData);

                // Only the exact text "Grid" switches display; any other value, or none, leaves
                // the LIST set above.
                final String displayTypeStr = listDisplayJSONSettings.optString("displayType", null);

                if ("Grid".equals(displayTypeStr)) {
                    displayType = AbstractStylableFeedArea.DISPLAY_TYPE.GRID;
                }
            } catch (JSONException e) {
                // Malformed JSON ends the method early, leaving LIST and R16x9.
                e.printStackTrace();
                return;
            }

            try {
                // The default is the constant name "R16x9", so a missing key resolves to that
                // ratio.
                final String imageAspectRatioStr = listDisplayJSONSettings.optString("imageAspectRatio", IMAGE_ASPECT_RATIO.R16x9.name());

                imageAspectRatio = AbstractStylableFeedArea.IMAGE_ASPECT_RATIO.valueOf(imageAspectRatioStr);
            } catch (Exception ignore) {
                // An unknown ratio keeps the default
            }
        } else {
            // Without display settings the list display is used
            displayType = AbstractStylableFeedArea.DISPLAY_TYPE.LIST;
        }
    }
}
