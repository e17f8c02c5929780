/*
 * Lists active shows over GET. One overload pushes each show to a Closure from the caller; the
 * array overload gathers the shows first.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.common.Closure;
import com.syrivel.webservice.api.service.ListActiveShowService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;
import java.util.ArrayList;

public class ListActivShowServiceImpl implements ListActiveShowService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	ListActivShowServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	@Override
	public void listActiveShows(Closure<String> showClosure) throws IOException {
		requestBuilderFactory.newListActiveShowRequestBuilder(showClosure)
			.build()
			.execute()
			.close();
	}

	/**
	 * Reuses the closure overload with a closure that appends to a local list, so the array keeps
	 * the order in which entries arrived. When no entries arrive, the result is an empty array,
	 * not null.
	 */
	@Override
	public String[] listActiveShows() throws IOException {

		final ArrayList<String> shows = new ArrayList<String>();
		listActiveShows(new Closure<String>() {
			@Override
			public void execute(String entry) {
				shows.add(entry);
			}
		});

		return shows.toArray(new String[shows.size()]);
	}
}
