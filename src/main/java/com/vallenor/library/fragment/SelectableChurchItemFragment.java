package com.vallenor.library.fragment;

import com.vallenor.library.model.Entry;

/**
 * A detail fragment that shows one selected entry.
 */
public interface SelectableChurchItemFragment<I extends Entry> {
    I getSelectedItem();

    void onItemSelected(I item);
}
