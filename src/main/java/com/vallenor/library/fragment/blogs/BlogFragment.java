package com.vallenor.library.fragment.blogs;

import android.os.Bundle;

import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.fragment.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.BlogEntry;

/**
 * Pull-to-refresh list of a blogs area. A post opens through the area, in the web browser.
 */
public class BlogFragment extends StylableAbstractPullToRefreshListAreaFragment<BlogEntry, BlogsArea, BlogFragment, BlogHolder> {

    private static final String TAG = BlogFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Override
    protected BlogAdapter createStylableAdapter(Bundle state) {
        return new BlogAdapter(this);
    }
}
