/*
 * Shows the church's notification groups as a multi-choice dialog when the area is activated. The
 * first check marks come from each group's enabled flag, and ticks change only a local array. OK
 * writes every flag back to the groups, saves the ids of the checked ones through the settings
 * utilities and reports the change. Cancel leaves the groups and settings as they were.
 */
package com.vallenor.library.area;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has no screen: activating it shows the church's notification groups with a check box each, and
 * OK saves the checked ones.
 */
public class NotificationsGroupsDialogArea extends AbstractArea {

	/**
	 * Used as both the type and the id of the area.
	 */
	public static final String AREA_ID = "notification-groups-dialog";

	public NotificationsGroupsDialogArea(Church church) {
		super(church, AREA_ID, AREA_ID);
		setTitle(application.getString(R.string.notifications_groups_title));
	}

	@Override
	public boolean activate(ChurchActivity activity, Bundle data) {
		final List<NotificationGroup> groups = church.getNotificationGroups();
		// Index i of names and checked is group i, which the OK handler relies on.
		String[] names = new String[groups.size()];
		final boolean[] checked = new boolean[groups.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups.get(i).getName();
			checked[i] = groups.get(i).isEnabledNotifications();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(getTitle())
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The dialog edits this same array, so OK reads the final ticks from it.
						checked[which] = isChecked;
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Set<String> enabled = new HashSet<>();
						for (int i = 0; i < checked.length; i++) {
							groups.get(i).setEnabledNotifications(checked[i]);
							if (checked[i])
								enabled.add(groups.get(i).getId());
						}
						// With no group ticked, an empty set is saved.
						application.getSettingsUtils().setChurchGroupNotifications(church.getId(), enabled);
						// The push server gets the new groups with this ping.
						application.reportHomeOrFavoritesChanges();
					}
				});
		activity.showDialog(builder);
		return true;
	}

	@Override
	public boolean isShowInMoreMenu() {
		return false;
	}
}
