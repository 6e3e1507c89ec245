/*
 * A pull-to-refresh list of notes. newInstance attaches the given arguments, and createAdapter
 * supplies a NotesAdapter for the rows.
 */
package com.vallenor.library.fragment.notes;

import android.os.Bundle;

import com.vallenor.library.area.NotesArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Note;

public class NotesFragment extends AbstractPullToRefreshListAreaFragment<Note, NotesArea, NotesFragment, NoteItemlHolder> {

	private static final boolean DEBUG = false;

	private static final String TAG = NotesFragment.class.getSimpleName();

	public static NotesFragment newInstance(Bundle args) {
		NotesFragment res = new NotesFragment();
		res.setArguments(args);
		return res;
	}
	@Override
	protected NotesAdapter createAdapter(Bundle arguments) {
		// The fragment passes itself as both adapter arguments.
		return new NotesAdapter(this, this);
	}
}
