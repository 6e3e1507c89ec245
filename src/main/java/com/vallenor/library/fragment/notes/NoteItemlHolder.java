/*
 * Binds a note to a list row: the title, a short date (empty when the note has no date), with the
 * second description and the image hidden.
 */
package com.vallenor.library.fragment.notes;

import android.view.View;

import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.DateUtils;

public class NoteItemlHolder extends AreaItemHolder<Note, ItemImageBinding, NotesAdapter, NotesFragment> {

	private static final boolean DEBUG = false;

	private static final String TAG = NoteItemlHolder.class.getSimpleName();

	/**
	 * The view-based constructor. The adapter uses it for the banner row.
	 */
	public NoteItemlHolder(View itemView, NotesFragment fragment, NotesAdapter adapter) {
		super(itemView, fragment, adapter);
	}

	/**
	 * The binding-based constructor, used for ordinary note rows.
	 */
	public NoteItemlHolder(ItemImageBinding binding, NotesFragment fragment) {
		super(binding, fragment);
	}

	@Override
	public void bindViewEntry() {
		this.binding.itemTitle.setText(entry.getTitle());
		this.binding.itemDescription1.setText(entry.getDate() != null ? DateUtils.formatShortDate(activity, entry.getDate()) : "");
		this.binding.itemDescription2.setVisibility(View.GONE);
		this.binding.itemImage.setVisibility(View.GONE);
	}

}
