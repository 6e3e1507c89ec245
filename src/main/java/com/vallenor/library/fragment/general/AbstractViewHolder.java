/*
 * Base RecyclerView holder that keeps a row's data binding and makes the whole row clickable,
 * sending taps to onClick for subclasses to override. The view-only constructor leaves binding
 * null and removes the row's click listener.
 */
package com.vallenor.library.fragment.general;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder<VDB extends ViewDataBinding>
        extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = AbstractViewHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    public final VDB binding;


    public AbstractViewHolder(VDB binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.setOnClickListener(this);
    }

    public AbstractViewHolder(View view) {
        super(view);
        // Holders built from a bare view have no binding, so their code must not touch binding.
        binding = null;
        itemView.setOnClickListener(null);
    }


    @Override
    public void onClick(View v) {
    }

}
