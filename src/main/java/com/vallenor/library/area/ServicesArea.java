/*
 * Holds a church's list of services under the area type "services". Each getFragment call builds a
 * new ServiceTimesFragment that carries the area's arguments.
 */
package com.vallenor.library.area;

import com.vallenor.library.fragment.ServiceTimesFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * The church's service times, filled from its services element.
 */
public class ServicesArea extends AbstractArea implements AbstractArea.FragmentProviderArea<ServiceTimesFragment> {

	public static final String AREA_TYPE = "services";

	private List<Service> services = new ArrayList<>();

	public ServicesArea(Church church, String id) {
		super(church, AREA_TYPE, id);
	}

	@Override
	public ServiceTimesFragment getFragment() {
		ServiceTimesFragment fragment = new ServiceTimesFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

	public List<Service> getServices() {
		return services;
	}

	public void setServices(List<Service> services) {
		// Keeps the caller's list object itself, so later changes to that list show through
		// getServices; a null is stored as given.
		this.services = services;
	}
}
