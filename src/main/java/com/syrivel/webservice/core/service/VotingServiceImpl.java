/*
 * Casts product, deal and exhibitor votes. Each method takes a voting request builder from the
 * injected factory, sets the user, code, voting type, locale, udid and destination stream, then
 * builds, executes and closes the request. The three methods differ only in which code they pass
 * and in the voting type string.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.VotingService;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;

import java.io.IOException;
import java.io.OutputStream;

public class VotingServiceImpl implements VotingService {

	/**
	 * The only state; each vote asks it for a builder rather than keeping one.
	 */
	private final PostRequestBuilderFactory requestBuilderFactory;

	public VotingServiceImpl(PostRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	@Override
	public void voteProduct(OutputStream destination, String productCode, String languageTag, String udid, String userId) throws IOException {
		// The result of execute is closed at once, so the request finishes before the method
		// returns, and an IOException from any step reaches the caller.
		requestBuilderFactory.createVotingRequestBuilder()
			.userId(userId)
			.code(productCode)
			.votingType("product_voting")
			.locale(languageTag)
			.destinationStream(destination)
			.udid(udid)
			.build()
			.execute()
			.close();
	}

	@Override
	public void voteDeal(OutputStream destination, String dealCode, String languageTag, String udid, String userId) throws IOException {
		requestBuilderFactory.createVotingRequestBuilder()
			.userId(userId)
			.code(dealCode)
			.votingType("deal_voting")
			.locale(languageTag)
			.destinationStream(destination)
			.udid(udid)
			.build()
			.execute()
			.close();
	}

	@Override
	public void voteExhibitor(OutputStream destination, String exhibitorCode, String languageTag, String udid, String userId) throws IOException {
		// Only the voting type string sets this call apart from the product and deal votes.
		requestBuilderFactory.createVotingRequestBuilder()
			.userId(userId)
			.code(exhibitorCode)
			.votingType("exhibitor_voting")
			.locale(languageTag)
			.udid(udid)
			.destinationStream(destination)
			.build()
			.execute()
			.close();
	}
}
