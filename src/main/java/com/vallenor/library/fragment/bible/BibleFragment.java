/*
 * Shows one Bible chapter as scrollable text, with a book and chapter label in the activity
 * toolbar, previous and next buttons, and a slide-up index holding a Books list and a Chapters
 * grid. Chapters are loaded off the main thread by ChapterLoaderAsyncTask, which calls showLoading
 * before it runs and showChapter after it finishes; showChapter hands the result to setChapter,
 * which updates the labels, text and scroll position and builds the index pager on first use. The
 * reading position lives in three places: the static mBundleState, shared preferences written in
 * onPause, and the fragment arguments. loadChapter(null) consults them in that order. The toolbar
 * view is attached to the activity in onResume and detached in onPause.
 */
package com.vallenor.library.fragment.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.BibleArea;
import com.vallenor.library.databinding.BibleBinding;
import com.vallenor.library.externalapps.YouVersionBibleApp;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BibleFragment extends AbstractFragment<BibleArea, ChurchActivity> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Gives every item the same inset on all four sides, so neighbouring grid cells are separated
     * by twice the offset; with an offset of 1 px, two cells sit 2 px apart and the outer cells
     * sit 1 px from the edge.
     */
    private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Resolves the dimension resource to whole pixels and delegates to the pixel constructor.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass set, using the same value for left, top, right
            // and bottom.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    private static final String TAG = BibleFragment.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Shared-preference key for the id of the last shown book, written in onPause and read by
     * loadChapter.
     */
    private final static String XTRA_BOOK_ID    = "com.vallenor.library.fragment.bible.BibleFragment.XTRA_BOOK_ID";

    /**
     * Shared-preference key for the id of the last shown chapter, used alongside XTRA_BOOK_ID.
     */
    private final static String XTRA_CHAPTER_ID = "com.vallenor.library.fragment.bible.BibleFragment.XTRA_CHAPTER_ID";

    /**
     * Key under which the bundle built by getState is nested inside the saved instance state.
     */
    private final static String BIBLE_STATE = "BIBLE_STATE";

    private final static String BOOK_STATE = "BOOK_STATE";

    private final static String CHAPTER_STATE = "CHAPTER_STATE";

    /**
     * Holds a character offset into the chapter text rather than pixels, so setChapter can map it
     * back to a line after a new layout, even at a different width.
     */
    private final static String CHAPTER_SCROLL = "CHAPTER_SCROLL";

    private BibleBinding binding;

    private View toolBarView;

    private RelativeLayout.LayoutParams toolBarViewLayoutParams;

    private BibleBook book;

    private BibleChapter chapter;

    private LinearLayout bookChapterView;

    private TextView loadingView;

    private TextView bookView;

    private TextView chapterView;

    /**
     * The single in-flight loader; loadChapter cancels an unfinished one before starting another.
     */
    private ChapterLoaderAsyncTask mLoaderTask;

    /**
     * Static, so it is shared by every instance of this fragment and outlives the view. It holds a
     * pending position (book, chapter, scroll offset), and setChapter consumes and clears it for
     * the first chapter it shows.
     */
    private static Bundle mBundleState;

    private RecyclerView chaptersRecyclerView;

    private ChaptersRecyclerViewAdapter chaptersAdapter;

    private BooksChaptersPagerAdapter indexPagerAdapter;

    /**
     * Set when the slide-in starts and cleared only when the slide-out animation ends. It drives
     * back handling, the toolbar label toggle and which menu item is visible.
     */
    private boolean bibleIndexOpen = false;

    /**
     * While the slide-out runs the flag is still true, so a second call starts the slide-out
     * animation again.
     */
    private void closeBibleIndex() {
        if (bibleIndexOpen) {
            Animation bottomDown = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.bibleIndex.setVisibility(View.INVISIBLE);
                    bibleIndexOpen = false;
                    // Rebuilding the menu lets onPrepareOptionsMenu swap the close item back for
                    // the YouVersion item.
                    activity.supportInvalidateOptionsMenu();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            binding.bibleIndex.startAnimation(bottomDown);
        }
    }

    private Bundle getState() {
        Bundle stateBundle = null;
        if (book != null && chapter != null) {
            stateBundle = new Bundle();
            stateBundle.putString(BOOK_STATE, book.getId());
            stateBundle.putInt(CHAPTER_STATE, chapter.getId());
            int line = binding.content.getLayout().getLineForVertical(binding.scroll.getScrollY());
            int offset = binding.content.getLayout().getLineStart(line);
            stateBundle.putInt(CHAPTER_SCROLL, offset);
        }
        return stateBundle;
    }

    /**
     * Cancels an unfinished loader, where a failure while cancelling is only logged, and then
     * starts a new one. A non-null chapter is loaded directly. For null, a book id and chapter
     * index are resolved from the pending state, then from preferences, then from the arguments.
     * Values left at null or -1 are replaced with defaults by the loader.
     */
    private void loadChapter(BibleChapter chapter) {
        try {
            if (mLoaderTask != null && mLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoaderTask.cancel(true);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        if (chapter != null) {
            mLoaderTask = new ChapterLoaderAsyncTask(this, chapter);
        } else {
            String bookIdState = null;
            int chapterIndexState = -1;
            // When pending state exists, the preferences and arguments are not consulted, even if
            // the state lacks a key.
            if (mBundleState != null) {
                bookIdState = mBundleState.getString(BOOK_STATE);
                chapterIndexState = mBundleState.getInt(CHAPTER_STATE, -1);
            } else {
                bookIdState = application.getSettings().getString(XTRA_BOOK_ID, null);
                chapterIndexState = application.getSettings().getInt(XTRA_CHAPTER_ID, -1);
                // Both preferences must be present; if either is missing, both values come from
                // the arguments instead.
                if (bookIdState == null || chapterIndexState == -1) {
                    bookIdState = getArguments().getString(LibApplication.XTRA_ENTRY_ID);
                    chapterIndexState = getArguments().getInt(LibApplication.XTRA_ENTRY_INDEX, -1);
                }
            }
            mLoaderTask = new ChapterLoaderAsyncTask(this, bookIdState, chapterIndexState);
        }
        mLoaderTask.execute();
    }

    /**
     * The arguments may carry XTRA_ENTRY_ID and XTRA_ENTRY_INDEX, which serve as the starting book
     * and chapter when no state or preferences are saved.
     */
    public static BibleFragment newInstance(Bundle args) {
        BibleFragment fragment = new BibleFragment();
        fragment.setArguments(args);
        fragment.setDefaultHasOptionsMenu(true);

        return fragment;
    }

    /**
     * Refuses with a toast until a chapter is shown, because the index pager is only built by
     * setChapter. Each opening selects the Books tab.
     */
    private void openBibleIndex() {
        if (chapter != null) {
            final Animation bottomUp = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
            binding.bibleIndex.setVisibility(View.VISIBLE);
            binding.bibleIndex.startAnimation(bottomUp);
            bibleIndexOpen = true;
            binding.tabs.getTabAt(0).select();
            activity.supportInvalidateOptionsMenu();

        } else {
            activity.warningToast(R.string.bible_loading);
        }
    }

    /**
     * Builds the adapter once per pager lifetime. onPause sets the field to null, so the first
     * setChapter after resuming installs a fresh adapter with the current chapter and book.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (indexPagerAdapter == null) {
            viewPager.setAdapter(indexPagerAdapter = new BooksChaptersPagerAdapter(activity, this, chapter, book));
            if (chaptersAdapter != null) {
                chaptersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by the pager adapter when it creates the Chapters page. It lays the chapters out in
     * five columns with 1 dp around each cell. It replaces both fields, so the fragment always
     * refreshes the grid that was created most recently.
     */
    RecyclerView createChaptersRecyclerView() {
        chaptersRecyclerView = new RecyclerView(activity);
        chaptersRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        chaptersRecyclerView.setClipToPadding(false);
        final ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration((int) LibApplication.dipToPixels(1));
        chaptersRecyclerView.addItemDecoration(itemDecoration);
        chaptersRecyclerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.tabBarBackgroundColor));
        chaptersAdapter = new ChaptersRecyclerViewAdapter(activity, this, chapter);
        chaptersRecyclerView.setAdapter(chaptersAdapter);
        return chaptersRecyclerView;
    }

    /**
     * Called from the loader's onPreExecute; it swaps the toolbar label for the loading text.
     */
    void showLoading() {
        binding.waitSpinnerProgressBar.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        bookChapterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called when the loader finishes or is cancelled. A null chapter restores the label but keeps
     * the previous text on screen.
     */
    void showChapter(BibleChapter chapter) {
        binding.waitSpinnerProgressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.INVISIBLE);
        bookChapterView.setVisibility(View.VISIBLE);
        if (chapter != null) {
            setChapter(chapter);
            if (chaptersAdapter != null) {
                chaptersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any saved bundle found here replaces the pending state outright, whereas onCreate only fills
     * that state when it is empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mBundleState = savedInstanceState.getBundle(BIBLE_STATE);
        }
    }

    /**
     * Returning true consumes the back press so that it only closes the index.
     */
    @Override
    public boolean onBackPressed() {
        if (bibleIndexOpen) {
            closeBibleIndex();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The id is looked up in the current book. The grid is refreshed at once, while the text
     * changes only after the loader finishes.
     */
    public void onChapterClick(int id) {
        chapter = book.getChapter(id);
        loadChapter(chapter);
        chaptersAdapter.notifyDataSetChanged();
        closeBibleIndex();
    }

    /**
     * The toolbar label toggles the index. Prev and next step through chapters, crossing book
     * boundaries and wrapping at both ends. For example, previous from the first chapter of the
     * first book goes to the last chapter of the book with the highest order. Nothing happens
     * until a chapter is shown. The chapter and book fields are updated later by setChapter, once
     * loading finishes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bibleBookChapter) {
            if (bibleIndexOpen) {
                closeBibleIndex();
            } else {
                openBibleIndex();
            }
        } else {
            if (chapter != null) {
                BibleChapter newChapter = null;
                if (view.getId() == R.id.prev) {
                    if (!chapter.isFirst()) {
                        newChapter = chapter.getPrevious();
                    } else {
                        // move to previous book, wrapping around to the last one
                        BibleBook newBook = book.getPrevious();
                        if (newBook == null) {
                            newBook = getArea().getBookByOrder(getArea().getMaxOrder());
                        }
                        // Chapters are treated as numbered from 1, so the chapter count is also
                        // the number of the last chapter.
                        newChapter = newBook.getChapter(newBook.getNumberOfChapters());
                    }
                } else if (view.getId() == R.id.next) {
                    if (!chapter.isLast()) {
                        newChapter = chapter.getNext();
                    } else {
                        // move to next book, wrapping around to the first one
                        BibleBook newBook = book.getNext();
                        if (newBook == null) {
                            // Book order starts at 1, so this is the first book.
                            newBook = getArea().getBookByOrder(1);
                        }
                        newChapter = newBook.getChapter(1);
                    }
                } else {
                    // Clicks on any other view are ignored.
                    return;
                }
                loadChapter(newChapter);
            }
        }
    }

    /**
     * Fills the pending state only when none is pending, so a position kept by an earlier
     * destroyed view takes precedence.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && mBundleState == null) {
            mBundleState = savedInstanceState.getBundle(BIBLE_STATE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bible, menu);
    }

    /**
     * The toolbar view is inflated here but only attached in onResume. loadChapter must come after
     * loadingView and bookChapterView are assigned, because execute() runs onPreExecute, and
     * therefore showLoading, on this thread straight away.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = BibleBinding.inflate(inflater, container, false);
        toolBarView = inflater.inflate(R.layout.toolbar_bible, container, false);
        // Keeps the label at its natural size and centres it vertically inside the activity
        // toolbar.
        toolBarViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolBarViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        bookChapterView = toolBarView.findViewById(R.id.bibleBookChapter);
        bookChapterView.setOnClickListener(this);
        bookChapterView.getBackground().setColorFilter(church.getNavBarComplementaryColorFilter());
        bookChapterView.getDividerDrawable().setColorFilter(church.getNavBarComplementaryColorFilter());
        loadingView = toolBarView.findViewById(R.id.bibleLoading);
        bookView = toolBarView.findViewById(R.id.book);
        chapterView = toolBarView.findViewById(R.id.chapter);

        loadingView.setTextColor(church.getNavBarComplementaryColor());
        bookView.setTextColor(church.getNavBarComplementaryColor());
        chapterView.setTextColor(church.getNavBarComplementaryColor());

        final FloatingActionButton prev = binding.prev;
        prev.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        prev.setColorFilter(church.getThemeComplementaryColorFilter());
        prev.setOnClickListener(this);

        final FloatingActionButton next = binding.next;
        next.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        next.setColorFilter(church.getThemeComplementaryColorFilter());
        next.setOnClickListener(this);

        loadChapter(null);
        binding.tabs.setupWithViewPager(binding.viewpager);
        binding.tabs.setBackgroundColor(ContextCompat.getColor(application, R.color.tabBarBackgroundColor));

        // Uses black tab text on a light tab bar and white on a dark one, with the same colour for
        // selected and unselected tabs.
        @ColorInt int color = Color.BLACK;
        if (!ColorUtil.isDarkColor(ContextCompat.getColor(application, R.color.tabBarBackgroundColor))) {
            color = Color.BLACK;
        } else {
            color = Color.WHITE;
        }
        binding.tabs.setTabTextColors(color, color);
        binding.tabs.setSelectedTabIndicatorColor(church.getThemeColor());

        return binding.getRoot();
    }

    /**
     * Saves the position in the static state, so the next view, whether of this instance or a
     * later one, reopens at the same chapter and text offset; the value is null if no chapter was
     * shown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBundleState = getState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is a row in the Books list, which is built in the same order as getEntries().
        // Picking a book loads its chapter 1 and switches to the Chapters tab.
        book = getArea().getEntries().get(position);
        // The grid switches to the new book right away, while the text still shows the old chapter
        // until the loader finishes.
        chaptersAdapter.setBook(book);
        chapter = book.getChapter(1);
        loadChapter(chapter);
        binding.tabs.getTabAt(1).select();
    }

    /**
     * The YouVersion item asks for confirmation before opening the external app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bible_youversion) {
            // show youversion dialog
            activity.showDialog(
                    new AlertDialog.Builder(activity).setTitle(R.string.dialog_youversion_title)
                            .setMessage(R.string.dialog_youversion_content)
                            .setPositiveButton(R.string.dialog_youversion_open, (dialog, which) -> {
                                YouVersionBibleApp.getExternalApp(church).openApp(activity);
                            }).setNegativeButton(R.string.cancel, null));

            return true;
        } else if (item.getItemId() == R.id.menu_bible_index_close) {
            closeBibleIndex();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Detaches the toolbar view so it is not left in the activity's toolbar, and drops the pager
     * adapter so it is rebuilt. It stores the book and chapter in preferences; apply() writes them
     * asynchronously.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (toolBarView.getParent() != null) {
            ((ViewGroup) toolBarView.getParent()).removeView(toolBarView);
        }
        indexPagerAdapter = null;
        SharedPreferences.Editor editor = application.getSettings().edit();
        if (book != null) {
            editor.putString(XTRA_BOOK_ID, book.getId());
        }
        if (chapter != null) {
            editor.putInt(XTRA_CHAPTER_ID, chapter.getId());
        }
        editor.apply();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible, depending on whether the index is open.
        menu.findItem(R.id.menu_bible_youversion).setVisible(!bibleIndexOpen);
        menu.findItem(R.id.menu_bible_index_close).setVisible(bibleIndexOpen);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids adding the same view to the toolbar twice.
        if (toolBarView.getParent() == null) {
            activity.addToolbarViews(toolBarView, toolBarViewLayoutParams);
        }
        activity.showToolbarViews();
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static state is left alone: a screen that resumes without recreation keeps no
        // pending position (onDestroyView stores one for a recreated view).
        final Bundle state = getState();
        if (state != null) {
            // Read back by onCreate or onActivityCreated when the fragment is recreated.
            outState.putParcelable(BIBLE_STATE, state);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a view of the area each time the fragment starts.
        Stats.logArea(church, area);
    }

    /**
     * Takes the book from the chapter, shows the chapter HTML followed by the disclaimer, and
     * restores the scroll position. The pending state is cleared after one use, so later chapter
     * changes start at the top. A null chapter leaves the screen unchanged but still runs
     * setupViewPager.
     */
    public void setChapter(BibleChapter chapter) {
        this.chapter = chapter;
        if (chapter != null) {
            chapterView.setText(chapter.getTitle().trim());

            book = chapter.getBook();
            if (book != null) {
                bookView.setText(book.getTitle().trim());
            }
            activity.invalidateOptionsMenu();

            binding.content.setText(Utils.fromHtml(chapter.getWordAsHTML() + getString(R.string.bible_disclaimer)));

            if (mBundleState != null) {
                // The restore is posted because the new text has no layout yet. For example, a
                // saved offset of 1200 becomes the line containing character 1200, and the view
                // scrolls to that line's top pixel.
                final int scrollOffset = mBundleState.getInt(CHAPTER_SCROLL);
                // restore the scroll position once the text has been laid out
                binding.scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        int line = binding.content.getLayout().getLineForOffset(scrollOffset);
                        int scrollPosition = binding.content.getLayout().getLineTop(line);
                        binding.scroll.scrollTo(0, scrollPosition);
                    }
                });
                mBundleState = null;
            } else {
                binding.scroll.scrollTo(0, 0);
            }
        }
        setupViewPager(binding.viewpager);
    }
}
