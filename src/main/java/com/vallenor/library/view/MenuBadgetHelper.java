/*
 * Turns a menu item's custom action view into a badge: it sets the icon drawable, tints it with
 * the owning church's nav bar complementary color filter, sends clicks on the whole view back to
 * the owner's onOptionsItemSelected, and shows or hides a text label. setupMenuTextBadget builds a
 * badge and applies its first text; the returned object can be kept so update is called again
 * later.
 */
package com.vallenor.library.view;

import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

public class MenuBadgetHelper {

	private static final String TAG = "MenuBadgetHelper";
	private static final boolean DEBUG = false;

	/**
	 * The owner may be an AbstractFragment or a ChurchActivity; any other object still gets the
	 * icon and text, but no tint and no click handler.
	 */
	public static MenuItemBadget setupMenuTextBadget(Object fragmentOrChurchActivity, MenuItem item, Icon icon, String text) {
		MenuItemBadget badge = new MenuItemBadget(fragmentOrChurchActivity, item, icon);
        badge.update(text);
        return badge;
	}

    /**
     * Keeps the label view found at construction so later update calls need no lookup.
     */
    public static class MenuItemBadget {
        final TextView badgeText;
        final FrameLayout container;

        public MenuItemBadget(Object fragmentOrChurchActivity, final MenuItem item, Icon icon) {
            final AbstractFragment fragment = fragmentOrChurchActivity instanceof AbstractFragment
                    ? (AbstractFragment) fragmentOrChurchActivity
                    : null;

            final ChurchActivity churchActivity = fragmentOrChurchActivity instanceof ChurchActivity
                    ? (ChurchActivity) fragmentOrChurchActivity
                    : null;

            // Requires the item to have an action view that is a FrameLayout, otherwise the cast
            // or the lookups below fail.
            container = (FrameLayout) item.getActionView();

            // Either child may be absent from the layout, so each use below is null-checked.
            ImageView badgeIcon = container.findViewById(R.id.menu_badge_icon);
            badgeText = container.findViewById(R.id.menu_badge);

            if (badgeIcon != null) {
                badgeIcon.setImageDrawable(icon.getDrawable(Icon.SIZE.ACTION_MENU));

                if (fragment != null) {
                    Church church = fragment.getChurch();
                    badgeIcon.setColorFilter(church.getNavBarComplementaryColorFilter());

                } else if (churchActivity != null) {
                    Church church = churchActivity.getChurch();
                    badgeIcon.setColorFilter(church.getNavBarComplementaryColorFilter());
                }
            }

            // Clicks on a custom action view do not reach the menu's normal dispatch, so they are
            // forwarded to the owner by hand.
            if (fragment != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onOptionsItemSelected(item);
                    }
                });
            } else if (churchActivity != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        churchActivity.onOptionsItemSelected(item);
                    }
                });
            }
        }

        public void update(String text) {
            if (badgeText != null) {
                // Null hides the label; any non-null text, even empty, keeps it shown.
                if (text == null) {
                    badgeText.setVisibility(View.GONE);
                } else {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setText(text);
                }
            }
        }

    }

}
