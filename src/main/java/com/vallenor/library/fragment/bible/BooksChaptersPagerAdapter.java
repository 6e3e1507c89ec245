/*
 * Supplies the two pages of the index pager: page 0 is a list of book titles, and page 1 is the
 * chapter grid built by the fragment. It holds the activity and fragment only weakly; once either
 * is no longer live it returns null for titles and pages. Clicks on the book list go to the
 * fragment's onItemClick, which depends on the list being built in the same order as getEntries().
 */
package com.vallenor.library.fragment.bible;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BooksChaptersPagerAdapter extends PagerAdapter {

    private static final String TAG = BooksChaptersPagerAdapter.class.getSimpleName();

    private static final boolean DEBUG = false;

    private WeakReference<ChurchActivity> activityRef;

    private WeakReference<BibleFragment> fragmentRef;

    private BibleChapter chapter;

    /**
     * Used to scroll the Books list to the current book when the page is created.
     */
    private BibleBook book;

    public BooksChaptersPagerAdapter(ChurchActivity activity, BibleFragment fragment, BibleChapter chapter, BibleBook book) {

        activityRef = new WeakReference<ChurchActivity>(activity);
        fragmentRef = new WeakReference<BibleFragment>(fragment);
        this.chapter = chapter;
        this.book = book;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Always two pages: Books and Chapters.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final ChurchActivity activity = activityRef.get();
        final BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(activity, fragment)) {
            return null;
        }
        return (position == 0) ? activity.getString(R.string.bible_books) : activity.getString(R.string.bible_chapters);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        final ChurchActivity activity = activityRef.get();
        final BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(activity, fragment)) {
            return null;
        }
        View pageView = null;

        if (position == 0) {
            ListView lv = new ListView(activity);
            pageView = lv;
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            List<String> bookNames = new ArrayList<String>();
            // Titles are added in entry order, so a row position is also an index into
            // getEntries().
            for (BibleBook book : fragment.getArea().getEntries()) {
                bookNames.add(book.getTitle());
            }

            lv.setAdapter(new ArrayAdapter<String>(activity, R.layout.listitem_bible_book, android.R.id.text1,
                bookNames.toArray(new String[0])));
            lv.setOnItemClickListener(fragment);
            lv.setSelection(fragment.getArea().getEntries().indexOf(book));
        } else {
            // The fragment creates and keeps the grid and its adapter, so it can refresh them when
            // the chapter or book changes.
            pageView = fragment.createChaptersRecyclerView();
        }
        container.addView(pageView);

        return pageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page views themselves serve as the page keys, because instantiateItem returns the
        // view it adds.
        return view == o;
    }
}
