package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.model.Entry;

/**
 * Base of the detail fragments. Their layouts hold a "select an item" placeholder (select_item), a
 * wait spinner and the content pane, which stays hidden until an entry is shown.
 */
public abstract class AbstractItemChurchFragment<I extends Entry, A extends AbstractArea, ACT extends LibAbstractActivity>
        extends AbstractFragment<A, ACT> implements SelectableChurchItemFragment<I> {
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractItemChurchFragment.class.getSimpleName();

    private View selectItemPane;
    private View waitSpinner;
    /**
     * The content pane (R.id.content); a RecyclerView in the photo grid.
     */
    protected View recyclerView;

    /**
     * Wires the panes of the detail layout whose root is given, and returns that root.
     */
    public View onCreateView(View root, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selectItemPane = root.findViewById(R.id.select_item);
        waitSpinner = root.findViewById(R.id.waitSpinnerProgressBar);
        recyclerView = root.findViewById(R.id.content);
        return root;
    }

    /**
     * Shows the selected entry again in a new view, or the entry named by the arguments when this
     * fragment was opened on its own for one entry of a loaded area.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        I item = getSelectedItem();
        if (item == null && area instanceof AbstractFeedArea && ((AbstractFeedArea) area).isLoaded()) {
            item = application.getEntryFromIntent(church, getArguments());
        }
        if (item != null) {
            onItemSelected(item);
        }
    }

    /**
     * Hides the placeholder and the spinner and shows the content pane.
     */
    public void showDetail() {
        if (selectItemPane != null) selectItemPane.setVisibility(View.GONE);
        if (waitSpinner != null) waitSpinner.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
    }
}
