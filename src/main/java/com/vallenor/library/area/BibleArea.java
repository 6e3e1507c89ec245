/*
 * Loads a church's Bible book index as a JSON array instead of XML, builds one BibleBook per item,
 * and sorts them with the book comparator. While loading it also keeps a map from book order to
 * book and the highest order seen, for lookups by order. When the area element's bibleType is
 * "youversion", activating it opens an external Bible app and no fragment is offered.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.externalapps.YouVersionBibleApp;
import com.vallenor.library.fragment.bible.BibleFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.Church;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class BibleArea extends AbstractFeedArea<BibleBook, BibleFragment> implements AbstractArea.OptionalFragmentProviderArea<BibleFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = BibleArea.class.getSimpleName();

    public static final String AREA_TYPE = "bible2";
    private static final String API_KEY = "YOUR_DBT_API_KEY";
    /**
     * The only argument is the API key.
     */
    private static final String INDEX = "http://dbt.io/library/book?key=%1$s&dam_id=ENGESV&v=2";
    /**
     * Filled by getChapterUrl with the key, Bible version, book id and a chapter number; the
     * version is placed directly before a fixed suffix in dam_id.
     */
    private static final String USER_SELECTS_BOOK_CHAPTER = "http://dbt.io/text/verse?key=%1$s&dam_id=%2$s2ET&book_id=%3$s&chapter_id=%4$d&v=2";
    public static final String INITIAL_BOOK = "John";
    public static final int INITIAL_CHAPTER = 1;

    private boolean openYouVersion = false;

    /**
     * Filled during loading; a repeated book_order replaces the earlier book.
     */
    private final Map<Integer, BibleBook> indexByOrder = new HashMap<>();
    /**
     * Highest book_order seen so far; starts at 0 and only grows.
     */
    private int maxOrder = 0;

    public BibleArea(Church church, String areaName) {
        super(church, AREA_TYPE, areaName, String.format(INDEX, API_KEY));
    }

    public static String getChapterUrl(String bibleVer, String bookId, int chapterId) {
        return String.format(USER_SELECTS_BOOK_CHAPTER, API_KEY, bibleVer, bookId, chapterId);
    }

    @Override
    protected BibleBook createEntry(Church church, Element element) {
        // Books are built directly from the JSON index
        return null;
    }

    @Override
    public boolean activate(ChurchActivity activity, Bundle args) {
        // If we're configured to open another app open that
        if (openYouVersion) {
            YouVersionBibleApp.getExternalApp(church).openApp(activity);
            return true;
        }

        return super.activate(activity, args);
    }

    @Override
    protected int loadEntriesFromServer(int pageNumber) throws IOException, JSONException {
        String url = this.feedURLFor(pageNumber);

        boolean isFirstPage = (pageNumber == 0);

        // The network is used for page 0 or after a forced refresh; the flag is cleared so it
        // affects a single load.
        boolean loadFromNetwork = isFirstPage || this.forceRefresh;
        this.forceRefresh = false;

        int countLoaded = 0;
        String jsonResult;
        // A later page, when books are already loaded, returns the current count without fetching
        // anything. For example, page 2 with 66 books loaded returns 66.
        if (loadFromNetwork || this.isEntriesEmpty()) {
            jsonResult = this.getApplication().getLoader().getCachedString(url, loadFromNetwork);
        } else {
            return this.getEntriesCount();
        }

        if (jsonResult != null) {
            // getString and getInt throw JSONException when an item lacks a field; the exception
            // propagates, and books added before it stay in the entries.
            final JSONArray indexArray = new JSONArray(jsonResult);
            for (int i = 0; i < indexArray.length(); i++) {
                final JSONObject item = indexArray.getJSONObject(i);

                String damId = item.getString("dam_id");
                String bookId = item.getString("book_id");
                String bookName = item.getString("book_name");
                int bookOrder = item.getInt("book_order");
                int chapters = item.getInt("number_of_chapters");

                BibleBook book = new BibleBook(church, damId, bookId, bookName, bookOrder, chapters);
                book.setAreaId(this.getId());
                this.addEntry(book);

                indexByOrder.put(bookOrder, book);
                maxOrder = Math.max(maxOrder, bookOrder);

                countLoaded++;
            }

            // Sorted once, after all items are added, so the list order follows the comparator
            // rather than the feed order.
            Collections.sort(this.getEntries(), BibleBook.BOOK_COMPARATOR);
        }

        // Counts only the books added in this call.
        return countLoaded;
    }

    /**
     * Returns null for an order that has not been loaded.
     */
    public BibleBook getBookByOrder(int order) {
        return indexByOrder.get(order);
    }

    @Override
    public BibleFragment getFragment() {
        // Returns null when the area opens the external app, in step with hasFragment.
        if (hasFragment())
            return BibleFragment.newInstance(getArguments());
        else
            return null;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    @Override
    public boolean hasFragment() {
        return !openYouVersion;
    }

    @Override
    public void initFromXML(Element element) {
        super.initFromXML(element);
        if (element.hasAttribute("bibleType")) {
            // The comparison is exact and case-sensitive, and an element without the attribute
            // keeps the previous setting.
            openYouVersion = "youversion".equals(element.getAttribute("bibleType"));
        }
    }

    public boolean showTitleInActivityBar() {
        return false;
    }

    @Override
    public boolean showAreaTitle() {
        return false;
    }
}
