package com.vallenor.library.externalapps;

import com.vallenor.library.model.Church;

/**
 * The YouVersion Bible app: the church's own entry for its scheme when its app URL schemes list
 * it, otherwise a built-in one.
 */
public class YouVersionBibleApp {

    private static final String SCHEME = "youversion://";

    public static ExternalApp getExternalApp(Church church) {
        ExternalApp app = church.getExternalAppForUrl(SCHEME);
        return app != null ? app : new ExternalApp(church, "Bible", SCHEME, "com.sirma.mobile.bible.android", null);
    }
}
