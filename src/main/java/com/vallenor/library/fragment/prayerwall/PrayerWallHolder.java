package com.vallenor.library.fragment.prayerwall;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.DateUtils;

/**
 * Prayer wall row: title, author, date, pray count and a pray button. Built on a plain view, so
 * the row registers its own click listener.
 */
public class PrayerWallHolder extends AreaItemHolder<PrayRequest, ViewDataBinding, PrayerWallAdapter, PrayerWallFragment> {

    private TextView title, author, date, prayCount;
    private Button prayButton;

    public PrayerWallHolder(View view, PrayerWallFragment fragment, PrayerWallAdapter adapter, boolean isItem) {
        super(view, fragment, adapter);
        if (isItem) {
            itemView.setOnClickListener(this);
            title = view.findViewById(R.id.title);
            author = view.findViewById(R.id.author);
            date = view.findViewById(R.id.date);
            prayCount = view.findViewById(R.id.prayCount);
            prayButton = view.findViewById(R.id.prayButton);
        }
    }

    @Override
    public void bindViewEntry() {
        title.setText(entry.getTitle());
        author.setText(entry.getAuthor());
        date.setText(DateUtils.formatMediumDateTime(activity, entry.getDate()));
        bindPrayState(entry);
    }

    /**
     * Shows the count and arms the button: a committed request only says so when tapped.
     */
    private void bindPrayState(final PrayRequest request) {
        prayCount.setText(activity.getString(R.string.prayerwall_pray_count, request.getPrayCount()));
        LibApplication.getInstance().getPrayerWallUtils().bindPrayButton(activity, fragment, prayButton, request, new Runnable() {
            @Override
            public void run() {
                // the holder may show another request by now
                if (entry == request) {
                    bindPrayState(request);
                }
            }
        });
    }
}
