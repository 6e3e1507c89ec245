/*
 * Shows one prayer request in a detail view and keeps its pray button in step with that request.
 * onCreateView inflates the binding and passes its root to the base class. onItemSelected then
 * stores the request in mRequest, fills the text views, rebuilds the comment list and calls
 * bindPrayState. bindPrayState gives the shared pray-button helper a callback that rebinds only
 * while the same request is still shown. A commit that finishes after another request was selected
 * therefore leaves the newer request's counts and button alone.
 */
package com.vallenor.library.fragment.prayerwall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.databinding.PrayerWallPostDetailBinding;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.model.PrayComment;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.DateUtils;

/**
 * Detail of one prayer request: title, author, date, text, counts, the comments and the button to
 * commit to pray.
 */
public class PrayerWallPostFragment extends AbstractItemChurchFragment<PrayRequest, PrayerWallArea, ChurchActivity> {

    private static final String TAG = PrayerWallPostFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private PrayRequest mRequest;
    private PrayerWallPostDetailBinding binding;

    public static PrayerWallPostFragment newInstance(Bundle args) {
        PrayerWallPostFragment fragment = new PrayerWallPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PrayRequest getSelectedItem() {
        return mRequest;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PrayerWallPostDetailBinding.inflate(inflater, container, false);
        activity.getThemeHelper().setChurchThemeColor(binding.date);
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(PrayRequest request) {
        // The comparison is by reference, so selecting the same request object again rebinds the
        // view without logging it a second time.
        if (request != mRequest) {
            Stats.logItem(church, area, request);
        }
        mRequest = request;
        showDetail();

        binding.title.setText(request.getTitle());
        binding.author.setText(request.getAuthor());
        binding.date.setText(DateUtils.formatMediumDateTime(activity, request.getDate()));
        binding.body.setText(request.getContentText());

        // The old comment views are cleared first; without this, selecting another request would
        // add its comments below the previous request's comments.
        binding.comments.removeAllViews();
        if (request.getComments() != null) {
            for (PrayComment comment : request.getComments()) {
                TextView view = new TextView(activity);
                // 8 dp converted to pixels, used for the top and bottom padding of each comment.
                final int padding = (int) LibApplication.dipToPixels(8);
                view.setPadding(0, padding, 0, padding);
                // A comment with no creation date shows only its text; otherwise the formatted
                // date follows on a second line.
                view.setText(comment.getCreationdate() != null
                        ? comment.getComment() + "\n" + DateUtils.formatMediumDateTime(activity, comment.getCreationdate())
                        : comment.getComment());
                binding.comments.addView(view);
            }
        }
        bindPrayState();
    }

    private void bindPrayState() {
        // The request is kept in a local so the callback compares mRequest at the time it runs
        // with the request that was bound here.
        final PrayRequest request = mRequest;
        binding.counts.setText(getString(R.string.prayerwall_counts, request.getPrayCount(), request.getCommentCount()));
        application.getPrayerWallUtils().bindPrayButton(activity, this, binding.prayButton, request, new Runnable() {
            @Override
            public void run() {
                if (mRequest == request) {
                    bindPrayState();
                }
            }
        });
    }
}
