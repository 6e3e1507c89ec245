/*
 * Chapter cells are numbered from 1, so a cell's adapter position plus one is its chapter number.
 * The count comes from the current book and is zero without one. The activity and the fragment are
 * held through weak references, so the adapter does not keep them alive. Each click is checked
 * against them first. Binding compares each chapter with the stored selection to pick the theme
 * colours or plain white and black.
 */
package com.vallenor.library.fragment.bible;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import java.lang.ref.WeakReference;

/**
 * The chapter grid of the Bible index: one cell per chapter of the book, the current chapter in
 * the church theme colour. The fragment has no getter for its chapter, so the selection is kept
 * here: the chapter given at creation, chapter 1 of a newly set book, or the chapter tapped.
 */
public class ChaptersRecyclerViewAdapter extends RecyclerView.Adapter<ChaptersRecyclerViewAdapter.ChapterHolder> {

    private static final String TAG = ChaptersRecyclerViewAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * If the activity has gone, binding falls back to plain colours and clicks are ignored.
     */
    private final WeakReference<ChurchActivity> activityRef;
    private final WeakReference<BibleFragment> fragmentRef;
    private BibleBook book;
    private int selectedChapter;

    public ChaptersRecyclerViewAdapter(ChurchActivity activity, BibleFragment fragment, BibleChapter chapter) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        book = chapter != null ? chapter.getBook() : null;
        // -1 matches no cell, since chapters start at 1, so nothing is highlighted when there is
        // no chapter.
        selectedChapter = chapter != null ? chapter.getId() : -1;
    }

    /**
     * Switching books always highlights chapter 1. For example, going from chapter 5 of one book
     * to another book highlights cell 1. Every cell is redrawn.
     */
    public void setBook(BibleBook book) {
        this.book = book;
        selectedChapter = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The grid is empty until a book is known.
        return book != null ? book.getNumberOfChapters() : 0;
    }

    @NonNull
    @Override
    public ChapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // A cell fills its span's width and is 48dp high, converted to pixels.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) LibApplication.dipToPixels(48)));
        cell.setGravity(Gravity.CENTER);
        return new ChapterHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterHolder holder, int position) {
        // For example, position 0 shows chapter 1 and position 9 shows chapter 10.
        final int chapter = position + 1;
        final ChurchActivity activity = activityRef.get();
        holder.cell.setText(String.valueOf(chapter));
        // Both branches set both colours, so a recycled cell never keeps the highlight. The
        // highlight also needs a live activity with a church.
        if (chapter == selectedChapter && activity != null && activity.getChurch() != null) {
            holder.cell.setBackgroundColor(activity.getChurch().getThemeColor());
            holder.cell.setTextColor(activity.getChurch().getThemeComplementaryColor());
        } else {
            holder.cell.setBackgroundColor(Color.WHITE);
            holder.cell.setTextColor(Color.BLACK);
        }
    }

    class ChapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView cell;

        ChapterHolder(TextView cell) {
            super(cell);
            this.cell = cell;
            cell.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final BibleFragment fragment = fragmentRef.get();
            // Clicks are ignored when the activity or fragment is no longer live, or when the
            // holder has no adapter position, for example during removal.
            if (!AbstractFragment.isLiveFragment(activityRef.get(), fragment) || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The 1-based chapter is stored before the fragment is told, so a later rebind
            // highlights the tapped cell.
            selectedChapter = getAdapterPosition() + 1;
            fragment.onChapterClick(selectedChapter);
        }
    }
}
