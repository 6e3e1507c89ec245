/*
 * Shows the home screen's pull-to-refresh news feed, backed by NewsFeedAdapter. After each load of
 * page 0 it clears the adapter's cached image sizes and looks up the church's about-us and
 * services areas. It then turns the options menu on or off and invalidates it, which runs
 * onCreateOptionsMenu again. That method shows or hides each popup entry from the church's data. A
 * selected entry is routed to the activity to open an area, send an email, open the website or
 * show directions.
 */
package com.vallenor.library.fragment.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;

public class NewsFeedFragment
		extends AbstractPullToRefreshListAreaFragment<RecentEntry, HomeArea, NewsFeedFragment, NewsFeedItemHolder>
{

	private static final String		TAG					= NewsFeedFragment.class.getSimpleName();
	private static final boolean	DEBUG				= false;

	private AboutUsArea				aboutUsArea;
	private ServicesArea			servicesArea;


	/**
	 * Options-menu support is on from the start. It is recomputed after the first page loads.
	 */
	public static NewsFeedFragment newInstance(Bundle args)
	{
		NewsFeedFragment fragment = new NewsFeedFragment();
		fragment.setArguments( args );
		fragment.setDefaultHasOptionsMenu( true );
		return fragment;
	}

	@Override
	protected NewsFeedAdapter createAdapter(Bundle savedInstanceState)
	{
		return new NewsFeedAdapter( this, getChurch() );
	}

	@Override
	public String getBannerURL()
	{
		return church.getBannerURL();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Leaves the menu empty when no church is loaded yet or the church turns popup options
		// off.
		if( (church == null) || (!church.isRecentActShowPopupOptions()) )
		{
			return;
		}

		inflater.inflate( R.menu.menu_home, menu );

		MenuItem mainMenuItem = menu.findItem( R.id.mainMenu );
		Menu subMenu = mainMenuItem.getSubMenu();
		MenuItem aboutUsMenuItem = subMenu.findItem( R.id.menu_home_about_us );
		MenuItem servicesMenuItem = subMenu.findItem( R.id.menu_home_services );
		MenuItem emailRefItem = subMenu.findItem( R.id.menu_home_email_us );
		MenuItem webRefItem = subMenu.findItem( R.id.menu_home_web );
		MenuItem directionRefItem = subMenu.findItem( R.id.menu_home_direction );

		// The about-us entry takes its title and icon from the area and is hidden when the church
		// has no such area.
		if( aboutUsArea != null )
		{
			aboutUsMenuItem.setTitle( aboutUsArea.getTitle() );
			aboutUsArea.getIcon().setAsSubMenuIcon( church, aboutUsMenuItem );
		}
		else
		{
			aboutUsMenuItem.setVisible( false );
		}

		// Services needs both the area and the church's display flag; if either is missing, the
		// entry is hidden.
		if( (servicesArea != null) && church.isDisplayServices() )
		{
			servicesMenuItem.setTitle( servicesArea.getTitle() );
			servicesArea.getIcon().setAsSubMenuIcon( church, servicesMenuItem );
		}
		else
		{
			servicesMenuItem.setVisible( false );
		}

		// Email, website and directions are adjusted only when an about-us area exists. Otherwise
		// they keep the visibility and icons from the menu resource.
		if( aboutUsArea != null )
		{
			if( StringUtils.isNotBlank( church.getEmail() ) )
			{
				AboutUsArea.EMAIL_US_AREA_ICON.setAsSubMenuIcon( church, emailRefItem );
			}
			else
			{
				emailRefItem.setVisible( false );
			}

			if( StringUtils.isNotBlank( church.getWebsite() ) )
			{
				AboutUsArea.VISIT_WEBSITE_AREA_ICON.setAsSubMenuIcon( church, webRefItem );
			}
			else
			{
				webRefItem.setVisible( false );
			}

			// Directions need coordinates and a physical address. A church with a location but
			// marked as having no physical address still hides this entry.
			if( ((church.getLatLng() == null) || (church.isNoPhysicalAddress())) )
			{
				directionRefItem.setVisible( false );
			}
			else
			{
				AboutUsArea.DIRECTION_AREA_ICON.setAsSubMenuIcon( church, directionRefItem );
			}
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup parent,
			Bundle savedInstanceState)
	{
		View rootView = super.onCreateView( inflater, parent, savedInstanceState );
		// The list may change size with its content. Sixteen off-screen rows stay bound, so
		// scrolling back a short way reuses them without binding them again and reloading their
		// images.
		mRecyclerView.setHasFixedSize( false );
		mRecyclerView.setItemViewCacheSize( 16 );
		return rootView;
	}

	@Override
	public void onItemsLoadComplete(boolean result, int page)
	{
		super.onItemsLoadComplete( result, page );
		// A load of the first page drops the cached image sizes, so they are measured again.
		if( (church != null) && (page == 0) )
		{
			((NewsFeedAdapter) adapter).flushImageHeightSize();
		}

		// Areas are looked up only on the first page. The menu is enabled when at least one of the
		// two areas exists; for example, with services only, it is enabled and the about-us entry
		// is later hidden.
		if( (church != null) && (page == 0) )
		{
			aboutUsArea = (AboutUsArea) church.getAreaByType( "aboutus" );
			servicesArea = (ServicesArea) church.getAreaByType( "services" );
			setDefaultHasOptionsMenu( (aboutUsArea != null) || (servicesArea != null) );
			activity.supportInvalidateOptionsMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each submenu id maps to one activity action and is reported as handled; any other id
		// goes to the superclass.
		if( item.getItemId() == R.id.menu_home_about_us )
		{
			((ChurchActivity) activity).selectArea( aboutUsArea, null );
			return true;
		}
		else if( item.getItemId() == R.id.menu_home_services )
		{
			((ChurchActivity) activity).selectArea( servicesArea, null );
			return true;
		}
		else if( item.getItemId() == R.id.menu_home_email_us )
		{
			activity.sendChurchEmail( null );
			return true;
		}
		else if( item.getItemId() == R.id.menu_home_web )
		{
			activity.visitChurchWebsite( null );
			return true;
		}
		else if( item.getItemId() == R.id.menu_home_direction )
		{
			activity.openChurchDirectionMap( null );
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

}
