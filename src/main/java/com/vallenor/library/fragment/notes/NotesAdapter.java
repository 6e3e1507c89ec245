/*
 * Creates note row holders. View type 0 inflates the banner layout and wraps the plain view, and
 * every other type inflates the image-item binding. Both paths produce NoteItemlHolder, so the
 * bind logic is shared.
 */
package com.vallenor.library.fragment.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.R;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.Note;

public class NotesAdapter extends AreaItemsAdapter<Note, NotesArea, NotesFragment, NoteItemlHolder, NotesFragment> {

	private static final boolean DEBUG = false;

	private static final String TAG = "NotesAdapter";

	public NotesAdapter(NotesFragment owner, NotesFragment fragment) {
		super(fragment);
	}

	@NonNull
	@Override
	public NoteItemlHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

		// Type 0 is the banner. It is built from a plain view with the adapter passed in, while
		// the other rows come from a binding.
		if (viewType == 0) {
			View view = layoutInflater.inflate(R.layout.banner, viewGroup, false);
			return new NoteItemlHolder(view, fragment, this);
		}

		ItemImageBinding binding = ItemImageBinding.inflate(layoutInflater, viewGroup, false);
		return new NoteItemlHolder(binding, fragment);
	}
}
