/*
 * Resolves and loads one chapter off the main thread for BibleFragment, given either a chapter
 * object or a book id with a chapter index. Before resolving, it loads the area's entries if
 * needed, and it fetches the chapter content with loadFromServer when not yet loaded. On the main
 * thread it calls showLoading before the work, showChapter with the result afterwards, and
 * showChapter(null) on cancellation. The fragment is held weakly, and every step first checks that
 * it is still live.
 */
package com.vallenor.library.fragment.bible;

import android.os.AsyncTask;

import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import java.lang.ref.WeakReference;

public class ChapterLoaderAsyncTask extends AsyncTask<Void, Void, BibleChapter> {

    private final static String TAG = ChapterLoaderAsyncTask.class.getSimpleName();

    private final static boolean DEBUG = false;

    private final WeakReference<BibleFragment> fragmentRef;

    private BibleChapter chapter = null;

    private String bookId;

    /**
     * A value of -1 means no chapter was given; doInBackground then uses chapter 1.
     */
    private int chapterId = -1;

    public ChapterLoaderAsyncTask(BibleFragment fragment, BibleChapter chapter) {
        fragmentRef = new WeakReference<BibleFragment>(fragment);
        this.chapter = chapter;
    }

    public ChapterLoaderAsyncTask(BibleFragment fragment, String bookId, int chapterIndex) {
        fragmentRef = new WeakReference<BibleFragment>(fragment);
        this.bookId = bookId;
        this.chapterId = chapterIndex;
    }

    @Override
    protected BibleChapter doInBackground(Void... params) {
        try {
            final BibleFragment fragment = fragmentRef.get();
            // The live check is repeated after loading entries because that load can take a long
            // time.
            if (!AbstractFragment.isLiveFragment(fragment)) {
                return null;
            }
            if (!fragment.getArea().isLoaded()) {
                fragment.getArea().loadEntries();
            }
            if (!AbstractFragment.isLiveFragment(fragment)) {
                return null;
            }
            // Defaults apply only when no chapter object was passed. For example, a null book id
            // with index -1 resolves to book "John", chapter 1.
            if (chapter == null) {
                if (bookId == null) {
                    bookId = "John";
                }
                if (chapterId == -1) {
                    chapterId = 1;
                }

                final BibleBook book = fragment.getArea().getEntryById(bookId);
                // An unknown book id leaves the chapter null, and the fragment then receives null.
                if (book != null) {
                    chapter = book.getChapter(chapterId);
                }

            }

            if (chapter != null && !chapter.isLoaded()) {
                chapter.loadFromServer(false);
            }

            // Any exception thrown along the way makes the task return null.
            return chapter;
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(BibleChapter chapter) {
        final BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(fragment)) {
            return;
        }
        fragment.showChapter(chapter);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        final BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(fragment)) {
            return;
        }
        fragment.showChapter(null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        final BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(fragment)) {
            return;
        }
        fragment.showLoading();
    }
}
