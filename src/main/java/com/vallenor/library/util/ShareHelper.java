/*
 * Shows a custom share chooser and launches the chosen app with a body suited to it. share() asks
 * the package manager for activities handling plain-text ACTION_SEND and, when an HTML body
 * exists, collects the packages that also accept text/html. It then shows a dialog whose grid is
 * backed by the inner adapter over that list. A grid click lands in onItemClick, which builds an
 * explicit ACTION_SEND intent for the clicked activity, picks the Facebook, Twitter, HTML or
 * plain-text body by package name, starts it and dismisses the dialog. The adapter, HTML package
 * set, inflater and dialog are all set by share(), so it must run before any click or grid
 * drawing.
 */
package com.vallenor.library.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareHelper implements AdapterView.OnItemClickListener {

    private static final String TAG = ShareHelper.class.getSimpleName();

    private final LibAbstractActivity mContext;
    private ShareIntentAdapter mAdapter;
    private LayoutInflater mInflater;
    private final int dialogTitle;
    private final String subject;
    private final String textbody;
    private final CharSequence htmlbody;
    private final String twitterBody;
    private final String facebookBody;
    private List<ResolveInfo> plainTextActivities;
    private Dialog mDialog;
    private Set<String> htmlActivitiesPackages;

    public ShareHelper(LibAbstractActivity context, int dialogTitle, String subject, String textbody, CharSequence htmlbody, String twitterBody, String facebookBody) {
        mContext = context;
        this.dialogTitle = dialogTitle;
        this.subject = subject;
        this.textbody = textbody;
        this.htmlbody = htmlbody;
        // A missing Twitter or Facebook body falls back to the plain text, so those branches of
        // onItemClick send textbody when no specific body was given.
        this.twitterBody = twitterBody == null ? textbody : twitterBody;
        this.facebookBody = facebookBody == null ? textbody : facebookBody;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are indices into plainTextActivities, so the adapter returns the exact
        // ResolveInfo that was clicked.
        final ResolveInfo info = mAdapter.getItem(position);
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Setting package and class makes the intent explicit, so it goes straight to the chosen
        // activity without the system chooser.
        sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, subject);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Checks run in this order on substrings of the package name, so a Facebook or Twitter
        // package gets its own body even if it also accepts HTML; the HTML body goes only to
        // packages found by the text/html query in share().
        if (info.activityInfo.packageName.contains("facebook")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, facebookBody);
        } else if (info.activityInfo.packageName.contains("twitter")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, twitterBody);
        } else if (htmlActivitiesPackages.contains(info.activityInfo.packageName)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, htmlbody);
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, textbody);
        }
        mContext.startActivity(sendIntent);
        mDialog.dismiss();
    }

    @SuppressLint("NewApi")
    public void share() {
        mInflater = LayoutInflater.from(mContext);
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain; charset=utf-8");
        plainTextActivities = mContext.getPackageManager().queryIntentActivities(sendIntent, 0);
        // With no matching activity a toast is shown instead, and no dialog, adapter or HTML
        // package set is created.
        if (plainTextActivities.size() > 0) {
            htmlActivitiesPackages = new HashSet<>();
            // Without an HTML body the set stays empty, so onItemClick never takes the HTML
            // branch.
            if (htmlbody != null) {
                // The same intent is reused with only its type changed, so the second query
                // differs from the first by MIME type alone.
                sendIntent.setType("text/html");
                List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(sendIntent, 0);
                for (ResolveInfo info : activities) {
                    htmlActivitiesPackages.add(info.activityInfo.packageName);
                }
            }
            mAdapter = new ShareIntentAdapter();
            final View dialogView = mInflater.inflate(R.layout.dialog_share_us_chooser, null);
            final GridView gridView = dialogView.findViewById(R.id.resolver_grid);
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(this);
            final int maxNumColumns = mContext.getResources().getInteger(R.integer.maxResolverActivityColumns);
            // Columns equal the app count up to the resource maximum; for example, with three apps
            // and a maximum of four the grid uses three columns.
            gridView.setNumColumns(Math.min(plainTextActivities.size(), maxNumColumns));
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(dialogTitle)
                    .setView(dialogView);
            // The returned dialog is kept so onItemClick can dismiss it after launching.
            mDialog = mContext.showDialog(builder);
        } else {
            Toast.makeText(mContext, R.string.text_share_noapps_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter over the outer plainTextActivities list, inflating items with the outer mInflater
     * set in share().
     */
    public class ShareIntentAdapter extends BaseAdapter {
        private void bindView(View view, ResolveInfo item) {
            final TextView text = view.findViewById(android.R.id.text1);
            final ImageView icon = view.findViewById(android.R.id.icon);
            // Label and icon come from the application rather than the individual activity, so two
            // activities of one app show the same label and icon.
            text.setText(item.activityInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
            icon.setImageDrawable(item.activityInfo.applicationInfo.loadIcon(mContext.getPackageManager()));
        }

        @Override
        public int getCount() {
            // Reports zero while share() has not yet filled the list.
            return plainTextActivities != null ? plainTextActivities.size() : 0;
        }

        @Override
        public ResolveInfo getItem(int position) {
            return plainTextActivities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            // Recycled item views are rebound rather than inflated again.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.griditem_share_us, parent, false);
            } else {
                view = convertView;
            }
            bindView(view, plainTextActivities.get(position));
            return view;
        }
    }
}
