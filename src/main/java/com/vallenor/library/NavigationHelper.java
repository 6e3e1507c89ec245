package com.vallenor.library;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides navigation abilities for the navigation in the ChurchLink library.
 */
public class NavigationHelper implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {

    private static final String TAG = NavigationHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final LibApplication mApplication;
    private final LibAbstractActivity activity;

    /** Tags of the first level fragments, the last one is the current first level */
    private List<String> firstLevelFragmentTags = new ArrayList<String>();

    /** Tags of the back stack entries from the current first level onwards */
    private List<String> secondLevelFragmentTags = new ArrayList<String>();

    public NavigationHelper(LibAbstractActivity activity) {
        mApplication = LibApplication.getInstance();
        this.activity = activity;
    }

    /**
     * Casts the content_frame fragment to AbstractFragment, so that frame must hold one. Only the
     * enter and pop-exit animations are set; the outgoing fragment on a push and the returning
     * fragment on a pop are not animated.
     */
    private FragmentTransaction getTransaction(androidx.fragment.app.FragmentManager fragmentManager, FRAGMENT_ANIMATION animation) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animation != NavigationHelper.FRAGMENT_ANIMATION.NONE) {
            AbstractFragment fragment = (AbstractFragment) fragmentManager.findFragmentById(R.id.content_frame);
            if (fragment != null){
                fragment.setHasOptionsMenu(false);
            }
            transaction.setCustomAnimations(animation.enterAnimation, 0, 0, animation.exitAnimation);
        }
        return transaction;
    }

    /**
     * Check to see if this is the last fragment (all the way back to home).
     */
    private boolean isLastFragment() {
        // True at home: one first level whose back stack holds only its own entry.
        return firstLevelFragmentTags.size() == 1 && secondLevelFragmentTags.size() == 1;
    }

    private void unregisterOnBackStackChangedListener() {
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    public String getCurrentFirstLevel() {
        if (firstLevelFragmentTags.size() > 0) {
            // The last tag added is the current first level.
            return firstLevelFragmentTags.get(firstLevelFragmentTags.size() - 1);
        }
        return null;
    }

    /**
     * Returns the first level fragmentTag for this fragment tag.
     */
    public String getFirstLevelForThis(String fragmentTag) {
        // A tag that exists only in the second level maps to the first entry of the second level,
        // which is the current first level. For example, with first ["home","events"] and second
        // ["events","detail"], "detail" returns "events".
        if (!firstLevelFragmentTags.contains(fragmentTag) && secondLevelFragmentTags.contains(fragmentTag)) {
            return secondLevelFragmentTags.get(0);
        }
        return fragmentTag;
    }

    public boolean onBackPressed() {

        final FragmentManager fm = activity.getSupportFragmentManager();

        // Returning true lets the default back handling run; returning false means the event was
        // consumed here.
        if (fm.getBackStackEntryCount() == 0) {
            // It isn't our place to be popping other fragments off the stack.  We don't know what they'll need to cleanup.
            return true;
        }

        // if there is a child fragment and it consumes the back event, don't let the default happen and return.
        if (secondLevelFragmentTags.size() > 0) {
            // The topmost second-level fragment gets the first chance to consume the back press.
            final AbstractFragment fragment = (AbstractFragment) fm.findFragmentByTag(secondLevelFragmentTags.get(secondLevelFragmentTags.size() - 1));
            if (fragment != null && fragment.onBackPressed()) {
                return false;
            }
        }

        // At home the last entry is not popped; instead the user is asked whether to exit.
        if (isLastFragment()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.activity_church_exit_dialog_title)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(R.string.activity_church_exit_dialog_text)
                    .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            activity.finish();
                            mApplication.setExited();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            activity.showDialog(builder);
        } else {
            // Don't pop off fragments, let the default happen.
            return true;
        }
        // Don't let the default action happen for anything else
        return false;
    }

    /**
     * Part of the Implementation of OnBackStackChangeListener
     * { @link androidx.fragment.app.FragmentManager.OnBackStackChangedListener}
     */
    @Override
    public void onBackStackChanged() {

        final androidx.fragment.app.FragmentManager afm = activity.getSupportFragmentManager();

        // figure out the fragment that was just added
        int stackEntryCount = afm.getBackStackEntryCount();

        if (stackEntryCount > 0) {

            // check to see if they pressed the 'back' button so we can update this with the right level from the top
            String topEntryName = afm.getBackStackEntryAt(stackEntryCount - 1).getName();
            // Entries added without a name are skipped, both here and in the rebuild below.
            if (topEntryName != null) {

                // if the top entry is a first level other than the current first level
                // then pop everything off up to that first level
                if (!secondLevelFragmentTags.contains(topEntryName) &&
                        firstLevelFragmentTags.size() > 0 &&
                        !topEntryName.equals(firstLevelFragmentTags.get(firstLevelFragmentTags.size() - 1)) &&
                        firstLevelFragmentTags.contains(topEntryName)) {
                    // Drops the first-level tags above the one now on top. For example,
                    // ["home","events","media"] with "events" on top becomes ["home","events"].
                    // The contains check above guarantees that the loop stops.
                    while (!firstLevelFragmentTags.get(firstLevelFragmentTags.size() - 1).equals(topEntryName)) {
                        firstLevelFragmentTags.remove(firstLevelFragmentTags.size() - 1);
                    }
                }
            }

            // reset the second level to the current top level.
            secondLevelFragmentTags.clear();
            // Rebuilds the second level as every named entry from the current first level's entry
            // up to the top. For example, stack [home, events, detail] with current first level
            // "events" gives [events, detail].
            final String currentFirstLevelTag = firstLevelFragmentTags.size() > 0 ? firstLevelFragmentTags.get(firstLevelFragmentTags.size() - 1) : "";
            boolean foundFirstLevel = false;
            for (int i = 0; i < afm.getBackStackEntryCount(); i++) {
                final String entryTag = afm.getBackStackEntryAt(i).getName();

                if (currentFirstLevelTag.equals(afm.getBackStackEntryAt(i).getName())) {
                    foundFirstLevel = true;
                }
                if (foundFirstLevel && entryTag != null) {
                    secondLevelFragmentTags.add(entryTag);
                }
            }

            if (secondLevelFragmentTags.size() > 0) {
                final AbstractFragment fragment = (AbstractFragment) afm.findFragmentByTag(secondLevelFragmentTags.get(secondLevelFragmentTags.size() - 1));
                if (fragment != null) {
                    AbstractArea area = fragment.getArea();

                    if (area != null) {
                        // The top fragment's area becomes the activity's area.
                        activity.setArea(area);
                        // td: maybe there is a better way to do this that isn't specific to ChurchActivity?
                        if (activity instanceof ChurchActivity)
                            ((ChurchActivity)activity).highlightArea(area);
                    }
                }
            }
        }

        // Runs on every stack change, including when the stack is empty.
        activity.setupDisplayHomeUp();
    }


    public void registerOnBackStackChangedListener() {
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    public boolean shouldDisplayUp() {
        // show the up button when there is more than one fragment at the second level
        return secondLevelFragmentTags.size() > 1;
    }

    public void showContentMainFragment(AbstractArea.FragmentProviderArea area, boolean isFirstLevel, String groupId, FRAGMENT_ANIMATION fragmentAnimation) {

        final androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();

        final boolean isHome = groupId != null && groupId.equals(activity.getChurch().getHomeAreaId());

        final FragmentTransaction transaction = getTransaction(fm, fragmentAnimation);

        boolean alreadyInFragmentStack = false;
        if (isFirstLevel) {
            // A first-level tag already in the list means returning to it rather than opening it
            // again.
            alreadyInFragmentStack = firstLevelFragmentTags.contains(groupId);

            if (!alreadyInFragmentStack) {
                // this is not already in existence, so opening up a new part.
                firstLevelFragmentTags.add(groupId);
            } else {
                // this is already in existence, so pop everything as far back to here as we can.
                fm.popBackStack(groupId, 0);
                while (!firstLevelFragmentTags.get(firstLevelFragmentTags.size() - 1).equals(groupId)) {
                    firstLevelFragmentTags.remove(firstLevelFragmentTags.size() -1);
                }
            }

            // reset the second level to the current top level.
            secondLevelFragmentTags.clear();

        }

        // When returning to an existing first level, no fragment is added; the transaction is
        // committed with no operations.
        if (!alreadyInFragmentStack) {
            AbstractFragment mainFrag = area.getFragment();

            // groupId serves as both the fragment tag and the back stack name. The lookups in
            // onBackPressed and onBackStackChanged rely on the two being the same.
            transaction.replace(R.id.content_frame, mainFrag, groupId);
            transaction.addToBackStack(groupId);
            // For a call that is not first level, this appends to the current second level.
            secondLevelFragmentTags.add(groupId);
        }

        // commitAllowingStateLoss lets this run after the activity has saved its state; that
        // commit is lost if the activity is then recreated.
        transaction.setReorderingAllowed(true).commitAllowingStateLoss();
        activity.supportInvalidateOptionsMenu();
    }

    /**
     * This is an enum that defines the types of animation that can happen for a fragment transaction
     */
    public enum FRAGMENT_ANIMATION {
        /**
         * getTransaction skips setCustomAnimations for NONE, so these zeros are never applied.
         */
        NONE (0, 0),
        TOP (R.anim.slide_in_top, R.anim.slide_out_top),
        RIGHT (R.anim.slide_in_right, R.anim.slide_out_right);

        int enterAnimation;
        int exitAnimation;

        FRAGMENT_ANIMATION (int enter, int exit) {
            enterAnimation = enter;
            exitAnimation = exit;
        }
    }

}
