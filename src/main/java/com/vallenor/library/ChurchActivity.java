/*
 * Hosts a church's areas and picks a bottom menu, tutorial drawer or areas drawer layout from the
 * church's menu type, keeping the matching helpers in fields that stay null when unused. Opening
 * an area goes through openAreaAnimated, which maps the area to its index in church.getAreas(),
 * finds a fragment provider, records the area, highlights it in whichever menu helper exists and
 * hands the fragment to the navigation helper. The selected area index is carried across
 * recreation by the STATE_SELECTED_AREA key, which is read from either the launching intent or the
 * saved state. A change of menu type is handled by relaunching the activity rather than rebuilding
 * the layout in place.
 */
package com.vallenor.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenor.library.NavigationHelper.FRAGMENT_ANIMATION;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractArea.FragmentProviderArea;
import com.vallenor.library.area.AbstractArea.OptionalFragmentProviderArea;
import com.vallenor.library.area.AbstractFeedArea.TwoPanelDisplay;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.FacebookPost;
import com.vallenor.library.model.InstagramPost;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Tweet;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.ShareHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.util.Calendar;

/**
 * Most lifecycle and menu callbacks are forwarded to the tutorial drawer helper first and to the
 * areas drawer helper only when there is no tutorial drawer, so at most one drawer helper receives
 * each call.
 */
public class ChurchActivity<A extends LibApplication> extends LibAbstractActivity<A> implements LibAbstractActivity.PortraitOnlyActivity {
    private static final boolean DEBUG = false;
    private static final String TAG = ChurchActivity.class.getSimpleName();

    /**
     * Created only for the TUTORIAL_DRAWER menu type, alongside a bottom menu helper.
     */
    protected TutorialDrawerHelper tutorialDrawerHelper;
    /**
     * Created only for the AREAS_DRAWER menu type, and it is then the only menu helper.
     */
    protected AreasDrawerHelper areasDrawerHelper;
    /**
     * Created for both the BOTTOM_MENU and TUTORIAL_DRAWER menu types.
     */
    protected BottonMenuHelper bottomMenuHelper;


    /**
     * Indicate if the activity has just started or not
     */
    private boolean firstStart;
    /**
     * Index into church.getAreas() of the area to reopen on the first start; -1 means none, and
     * the home area is used instead.
     */
    private int previousSelection = -1;
    /**
     * Flag to check if there is already a no connection alert shown during start
     */
    private boolean noConnectionalertShown;
    /**
     * Keeps track of the church menu sytle so we use the same
     */
    private Church.MENU_TYPE mChurchMenuType;
    /**
     * Compared against mChurchMenuType in refreshChurch; when they differ the activity relaunches
     * itself with the layout for the new menu type.
     */
    private Church.MENU_TYPE oldChurchMenuType;
    /**
     * Flag to know if the initialization process once openned has been done
     */
    private boolean initializationDone = false;
    /**
     * Used both as an intent extra name and as a saved-state key, so a relaunch and a recreation
     * restore the selection the same way.
     */
    private static final String STATE_SELECTED_AREA = "com.vallenor.ChurchActivity.STATE_SELECTED_AREA";

    /**
     * The bottom menu takes precedence; in TUTORIAL_DRAWER mode the bottom menu helper gets the
     * highlight and the tutorial drawer does not.
     */
    protected void highlightArea(final AbstractArea area) {
        if (bottomMenuHelper != null) {
            bottomMenuHelper.highlightArea(area);
        } else if (areasDrawerHelper != null) {
            areasDrawerHelper.highlightArea(area);
        }
    }

    @Override
    void applyChurchTheme(Church church) {
        super.applyChurchTheme(church);
        mChurchMenuType = church.getMenuType();
        afterInitializationChecks();
    }

    /**
     * Opens the area using its fragment and no animation.
     *
     * @param area   the area
     * @param extras the bundle with extras
     */
    boolean openArea(AbstractArea area, Bundle extras) {
        // Equivalent to selectArea: the area's own fragment, no animation.
        return openAreaAnimated(area, extras, true, FRAGMENT_ANIMATION.NONE);
    }

    /**
     * @param area              the area
     * @param extras            the bundle with extras
     * @param useFragment       Should the area use the super area check for fragment because we want to open detail
     * @param fragmentAnimation the animation used to show the fragment
     */
    protected boolean openAreaAnimated(AbstractArea area, Bundle extras, boolean useFragment, FRAGMENT_ANIMATION fragmentAnimation) {
        // The method returns false when nothing was shown, including when the area is already
        // current or when it was only activated without a fragment.
        boolean ret = false;

        AbstractArea currentArea = getCurrentArea();
        // Without a church there is no area list to index into, so nothing is opened and the
        // drawer stays as it is.
        if (church == null) {
            return ret;
        }
        // Close the menu drawer if a user selects an option.
        if (tutorialDrawerHelper != null) {
            tutorialDrawerHelper.closeDrawer();
        } else if (areasDrawerHelper != null) {
            areasDrawerHelper.closeDrawer();
        }

        // Areas are compared by index, not by reference; if the requested area sits at the same
        // index as the current one, nothing happens and false is returned.
        int previousIndex = getCurrentAreaIndex();
        int nextIndex = area != null ? church.getAreas().indexOf(area) : -1;
        // Covers both a null area and an area that indexOf cannot find in the church's list.
        if (nextIndex == -1) return ret; // Failure or area null

        if (previousIndex != nextIndex) {
            FragmentProviderArea providerArea = null;
            // With useFragment the area supplies its own fragment; an OptionalFragmentProviderArea
            // counts only when hasFragment() is true.
            if (useFragment) {
                if (area instanceof OptionalFragmentProviderArea) {
                    if (((OptionalFragmentProviderArea) area).hasFragment()) {
                        providerArea = (FragmentProviderArea) area;
                    }
                } else if (area instanceof FragmentProviderArea) {
                    providerArea = (FragmentProviderArea) area;
                }
            } else {
                // Without useFragment a detail fragment is requested from a TwoPanelDisplay area
                // using the extras, which is how selectAreaItem opens an entry's detail.
                if (area instanceof TwoPanelDisplay) {
                    providerArea = ((TwoPanelDisplay) area).getDetailFragmentProvider(extras);
                }
            }
            if (providerArea != null) {
                // The area is recorded before highlighting, since the menu helpers consult the
                // navigation helper and the current area when choosing which item to check.
                setArea(area);

                highlightArea(area);
                // The fragment is treated as a first-level screen only when the area is a
                // first-level menu area opened with its own fragment; a detail fragment of a
                // first-level area is not.
                navigationHelper.showContentMainFragment(providerArea, area.isFirstLevelMenu() && useFragment, area.getId(), fragmentAnimation);

                ret = true;
            } else {
                // If no fragment ( it may have the same [FragmentProviderArea] view than the parent,
                // get the view from the new area and replace old one.
                if (previousIndex != -1) {
                    // Without a fragment the area activates itself, but only when some area is
                    // already current; on the very first open an area without a fragment is
                    // skipped.
                    area.activate(this, extras);
                }
            }
        }
        return ret;
    }

    /**
     * Builds a calendar insert intent from the event and starts it; any exception, such as
     * ActivityNotFoundException when no app handles the insert, is logged and swallowed.
     */
    public void addEventToCalendar(Event event) {
        try {
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, event.getTitle())
                    .putExtra(CalendarContract.Events.DESCRIPTION, event.getContentOrSummary())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStart().getTime());
            // The church email is attached as the invitee only when it is not blank.
            if (StringUtils.isNotBlank(event.getChurch().getEmail())) {
                calendarIntent.putExtra(Intent.EXTRA_EMAIL, event.getChurch().getEmail());
            }

            // Let event to specify if needs another field
            if (event.isAllDay()) {
                // All-day events send only the begin time and the all-day flag; other events also
                // send the end time in milliseconds.
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(event.getEnd());
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis());
            }

            // The church's first address line wins for events held at home, and the event's own
            // address is used otherwise; if both are blank no location is set.
            if (event.isHomeLocation() && StringUtils.isNotBlank(event.getChurch().getAddress1())) {
                calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getChurch().getAddress1());
            } else if (StringUtils.isNotBlank(event.getAddress())) {
                calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
            }
            startActivity(calendarIntent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the notification checks once, when the activity is resumed and the church is set.
     */
    public void afterInitializationChecks() {
        // All three conditions must hold at once, so this is called from applyChurchTheme and can
        // run again from elsewhere until the activity is resumed with a church; the flag then
        // stops repeats until onNewIntent clears it.
        if (!initializationDone && isActivityResumed() && church != null) {
            initializationDone = true;

            // Each check receives the current intent, so a notification that launched or
            // re-delivered to the activity is processed here.
            app.getSettingsUtils().checkNotificationGroupsUpdated(this, getIntent());
            app.getAlertsNotificationUtils().processAlertNotification(this, getIntent());
            app.getGeoFencesNotificationUtils().processGeoFenceNotification(this, getIntent());
        }
    }

    public int getCurrentAreaIndex() {
        // Returns -1 when there is no church, no current area, or the current area is not in the
        // church's list.
        return church == null ? -1 : getCurrentArea() == null ? -1 : church.getAreas().indexOf(getCurrentArea());
    }

    public NavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    public TutorialDrawerHelper getTutorialDrawerHelper() {
        return tutorialDrawerHelper;
    }

    @Override
    public void onBackPressed() {
        // The tutorial drawer gets the first chance to consume Back, for example to close itself;
        // otherwise the default behaviour runs.
        if (tutorialDrawerHelper == null || !tutorialDrawerHelper.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (tutorialDrawerHelper != null) {
            // Pass any configuration change to the drawer toggles
            tutorialDrawerHelper.onConfigurationChanged(newConfig);
        } else if (areasDrawerHelper != null) {
            areasDrawerHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent extra is read first so a relaunch from refreshChurch restores its area, and a
        // saved state, when present, overrides it.
        previousSelection = getIntent().getIntExtra(STATE_SELECTED_AREA, -1);
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SELECTED_AREA)) {
            previousSelection = savedInstanceState.getInt(STATE_SELECTED_AREA);
        }

        noConnectionalertShown = false;
        // Records the menu type current at creation, so a later refreshChurch can tell whether the
        // church switched menu types.
        if (church != null) oldChurchMenuType = mChurchMenuType;
        if (church == null) {
            // With no church no layout is inflated and every menu helper stays null, so the null
            // checks throughout the class skip their work.
            return;
        }
        // Inflate a different view depending on the Church Menu style
        switch (church.getMenuType()) {
            case BOTTOM_MENU:
                setContentView(R.layout.activity_church_menu);
                bottomMenuHelper = new BottonMenuHelper(this);
                break;
            case TUTORIAL_DRAWER:
                setContentView(R.layout.activity_church_drawer_menu);
                bottomMenuHelper = new BottonMenuHelper(this);
                tutorialDrawerHelper = new TutorialDrawerHelper(this);
                break;
            case AREAS_DRAWER:
                setContentView(R.layout.activity_church_drawer);
                areasDrawerHelper = new AreasDrawerHelper(this);
                break;
        }
        // Fills the chosen menu before the first start; firstStart then lets onStart open the
        // initial area exactly once.
        refreshChurch();
        firstStart = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the areas drawer contributes an options menu; the other layouts fall back to the
        // default.
        if (areasDrawerHelper != null) {
            areasDrawerHelper.onCreateOptionsMenu(menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Cleared so the notification checks run again against the new intent.
        initializationDone = false;
        super.onNewIntent(intent);
        if (!isFinishing()) {
            // setIntent makes getIntent return the new intent, which afterInitializationChecks
            // passes to the notification handlers.
            setIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // A drawer helper handles the item first, for example the home toggle; the default
        // handling runs only if it returns false.
        if (tutorialDrawerHelper != null) {
            ret = tutorialDrawerHelper.onOptionsItemSelected(item);
        } else if (areasDrawerHelper != null) {
            ret = areasDrawerHelper.onOptionsItemSelected(item);
        }

        if (!ret) {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only one drawer helper is synced, matching the layout chosen in onCreate.
        if (tutorialDrawerHelper != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            tutorialDrawerHelper.onPostCreate(savedInstanceState);
        } else if (areasDrawerHelper != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            areasDrawerHelper.onPostCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (areasDrawerHelper != null) {
            areasDrawerHelper.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Overrides whatever onCreate read, so the saved selection wins over an intent extra.
        if (savedInstanceState.containsKey(STATE_SELECTED_AREA)) {
            previousSelection = savedInstanceState.getInt(STATE_SELECTED_AREA);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores the current area index, which may be -1, before super saves the rest of the
        // state.
        if (church != null) outState.putInt(STATE_SELECTED_AREA, getCurrentAreaIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!isFinishing()) {

            // Register for church badget content
            IntentFilter filter = new IntentFilter("com.vallenor.BROADCAST_NEW_BADGET_ACTION");
            // Registered on every start and unregistered in onStop, so badge updates are received
            // only while the activity is visible.
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastBadgetsReceiver, filter);

            if (church != null) {
                if (church.isOnline()) {
                    // The initial area is opened only on the first start after creation, so
                    // returning from the background keeps the area the user was on.
                    if (firstStart) {
                        firstStart = false;

                        AbstractArea prevArea = null;
                        // if previous selection is != -1, meaning the field has been loaded from previous saved instances
                        if (previousSelection != -1) {
                            // previousSelection is used directly as an index into the church's
                            // current area list.
                            prevArea = church.getAreas().get(previousSelection);
                        }
                        openArea(prevArea != null ? prevArea : church.getHomeArea(), null);
                    }
                } else {
                    // An offline church shows the offline dialog instead of opening any area.
                    app.showOfflineDialog(this);
                }
            } else {
                Log.w(TAG, getDebugName() + ".onStart() Church is null!!!");
            }
            // The no-connection toast appears at most once per creation because the flag is reset
            // only in onCreate.
            if (!DeviceUtil.isOnline(this) && !noConnectionalertShown) {
                noConnectionalertShown = true;
                warningToast(R.string.warning_no_connection);
            }
        }
    }

    @Override
    public void onStop() {
        // Unregister since the activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastBadgetsReceiver);
        super.onStop();
    }

    /**
     * Returns false only when the activity relaunched itself for a new menu type; callers should
     * then stop using this instance.
     */
    public boolean refreshChurch() {
        boolean ret = true;
        if (church != null) {

            // Handle menu type change
            if (oldChurchMenuType != mChurchMenuType) {
                // The relaunch carries the current area index, the area id when an area is set,
                // and the church id, so the new instance can reopen the same area with the new
                // layout.
                Intent i = new Intent(this, ChurchActivity.class);
                i.putExtra(STATE_SELECTED_AREA, getCurrentAreaIndex());
                if (getArea() != null) {
                    i.putExtra("com.vallenor.XTRA_AREA_ID", getArea().getId());
                }
                i.putExtra("com.vallenor.XTRA_CHURCH_ID", church.getId());
                startActivity(i);
                // The current instance is finished right after starting its replacement, leaving
                // only the new layout in the back stack.
                finish();
                return false;
            }

            if (bottomMenuHelper != null) {
                initToolbar();
                // The index is read before the bottom menu rebuilds its items, and the area at
                // that index is highlighted again afterwards.
                int index = getCurrentAreaIndex();
                bottomMenuHelper.refreshChurch(church);
                if (index != -1) highlightArea(church.getAreas().get(index));
                // The title is reset to the home area's title whenever the bottom menu is rebuilt.
                setTitle(church.getHomeArea());
            }
            if (tutorialDrawerHelper != null) {
                tutorialDrawerHelper.refreshChurch(church);
            }

            if (areasDrawerHelper != null) {
                areasDrawerHelper.refreshChurch(church);
            }
        }
        return ret;
    }

    /**
     * Opens an area with its own fragment and no animation.
     */
    public boolean selectArea(AbstractArea area, Bundle extras) {
        return openAreaAnimated(area, extras, true, FRAGMENT_ANIMATION.NONE);
    }

    /**
     * Opens the area's detail fragment through TwoPanelDisplay with the extras, and returns false
     * for areas that are not TwoPanelDisplay.
     */
    public boolean selectAreaItem(AbstractArea area, Entry item, Bundle extras) {
        return openAreaAnimated(area, extras, false, FRAGMENT_ANIMATION.NONE);
    }

    /**
     * Same as selectArea, but the fragment enters with the RIGHT animation.
     */
    public boolean selectRightSubArea(AbstractArea area, Bundle extras) {
        return openAreaAnimated(area, extras, true, FRAGMENT_ANIMATION.RIGHT);
    }

    /**
     * Same as selectArea, but the fragment enters with the TOP animation.
     */
    public boolean selectTopSubArea(AbstractArea area, Bundle extras) {
        return openAreaAnimated(area, extras, true, FRAGMENT_ANIMATION.TOP);
    }

    @Override
    public void setArea(AbstractArea _area) {
        final AbstractArea prevArea = getCurrentArea();
        // Compared by reference, so the title is updated only when a different area object becomes
        // current.
        boolean areaChanged = prevArea != _area;
        super.setArea(_area);

        if (areaChanged) {
            setTitle(_area);
        }
    }

    @Override
    public void setupDisplayHomeUp() {
        // Only the drawer layouts configure the Up button; the bottom-menu-only layout leaves it
        // unchanged.
        if (tutorialDrawerHelper != null) {
            tutorialDrawerHelper.setupDisplayHomeUp();
        } else if (areasDrawerHelper != null) {
            areasDrawerHelper.setupDisplayHomeUp();
        }
    }

    public void shareEntry(final RecentEntry entry) {
        // The three ids stay at zero for entry types other than the five handled below.
        int hashTagTitleResId = 0;
        int shareSubjectResId = 0;
        int shareIntentResId = 0;
        // Setup the share text
        if (entry instanceof InstagramPost) {
            hashTagTitleResId = R.string.fragment_home_activity_share_instagram_title;
            shareSubjectResId = R.string.fragment_home_activity_share_instagram_content_html;
            shareIntentResId = R.string.fragment_home_activity_share_instagram_content_text;
        } else if (entry instanceof FacebookPost) {
            hashTagTitleResId = R.string.fragment_home_activity_share_facebook_title;
            shareSubjectResId = R.string.fragment_home_activity_share_facebook_content_html;
            shareIntentResId = R.string.fragment_home_activity_share_facebook_content_text;
        } else if (entry instanceof Tweet) {
            hashTagTitleResId = R.string.fragment_home_activity_share_tweeter_title;
            shareSubjectResId = R.string.fragment_home_activity_share_tweeter_content_html;
            shareIntentResId = R.string.fragment_home_activity_share_tweeter_content_text;
        } else if (entry instanceof PodCast) {
            hashTagTitleResId = R.string.fragment_home_activity_share_podcast_title;
            shareSubjectResId = R.string.fragment_home_activity_share_podcast_content_html;
            shareIntentResId = R.string.fragment_home_activity_share_podcast_content_text;
        } else if (entry instanceof BlogEntry) {
            hashTagTitleResId = R.string.fragment_home_activity_share_blog_title;
            shareSubjectResId = R.string.fragment_home_activity_share_blog_content_html;
            shareIntentResId = R.string.fragment_home_activity_share_blog_content_text;
        }

        // Each share string is formatted with the entry title, its content or summary, and its
        // alternate URL, in that order.
        final String titleText = entry.getContentOrSummary();
        String shareSubject = getString(hashTagTitleResId);
        String shareTextPlain = getString(shareIntentResId, entry.getTitle(), titleText, entry
                .getAlternateURL());
        Spanned shareTextHtml = Utils.fromHtml(getString(shareSubjectResId, entry.getTitle(), titleText, entry
                .getAlternateURL()));
        String shareResumeLink = entry.getAlternateURL();

        // The plain text is passed twice, once as the plain body and once in a later argument,
        // together with the alternate URL as the link.
        new ShareHelper(this, R.string.text_share_us_title, shareSubject, shareTextPlain, shareTextHtml, shareTextPlain,
                shareResumeLink)
                .share();
    }

    /**
     * Receiver of the new badget count broadcasts.
     */
    private BroadcastReceiver mBroadcastBadgetsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String churchId = intent.getStringExtra("com.vallenor.XTRA_NEW_BADGET_CHURCH_ID");

            // Only a badge broadcast for this activity's church rebuilds the options menu; other
            // churches' broadcasts are ignored.
            if (church != null && church.getId().equals(churchId)) {
                // The menu is made again, so the drawer's Inbox item shows the new count.
                supportInvalidateOptionsMenu();
            }
        }
    };

    /**
     * Opens an email to the church's support address with a subject that includes the church id.
     */
    public final OnClickListener contactSupportOnCLickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Email.sendEmail(ChurchActivity.this, church.getAppSupportEmail()
                    , getString(R.string.contact_support_subject, church.getId())
                    , null, "ContactSupport", null);
        }
    };
    /**
     * Opens the store page for this app's own package name.
     */
    public final OnClickListener rateAppOnStoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DeviceUtil.openStore(ChurchActivity.this, getPackageName());
        }
    };
}
