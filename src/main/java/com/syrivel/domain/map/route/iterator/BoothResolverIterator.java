package com.syrivel.domain.map.route.iterator;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapCoordinate;
import com.syrivel.domain.map.provider.FloorplanProvider;
import com.syrivel.domain.map.route.astar.LatticePointNodeProvider;
import com.syrivel.domain.map.route.resolver.BoothResolver;
import com.syrivel.domain.map.utils.SerializeStream;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/** The class is an implementation of SerializableIterator for iterating through
 * a collection of booths by finding the next closest booth.<p>
 * This implementation of iterator does not support remove function,
 * calling remove() will always throw UnsupportedOperationException() */
public class BoothResolverIterator implements SerializableIterator<VisitableBooth> {

	private List<VisitableBooth> candidatesBooth;
	private BoothResolver resolver;
	/**
	 * boothOrder holds the foreign IDs already returned, in order, and is what serialize writes.
	 * savedBoothOrder holds an order read by deserialize, which next replays before asking the
	 * resolver.
	 */
	private Queue<String> boothOrder;
	private Queue<String> savedBoothOrder;
	private MapCoordinate currentLocation;
	private VisitableBooth startBooth;
	private FloorplanProvider floorplanProvider;
	
	/** Initialize an BoothResolverIterator needed for performing iteration.<br>
	 * @param booths: Collection of booth which are considered to be different even
	 * with same id.
	 * @param startBooth: Booth representing the start caller coordinate.
	 * @param resolver: BoothResolver used to find the next booth to visit.
	 * @param floorplanProvider: FloorplanProvider.*/
	BoothResolverIterator(List<VisitableBooth> booths,
			VisitableBooth startBooth, BoothResolver resolver,
			FloorplanProvider floorplanProvider) {
		
		this.candidatesBooth = new ArrayList<VisitableBooth>();
		this.candidatesBooth.addAll(booths);
		this.boothOrder = new LinkedList<String>();
		this.savedBoothOrder = new LinkedList<String>();
		this.startBooth = startBooth;
		this.resolver = resolver;
		this.floorplanProvider = floorplanProvider;
		
		// setCurrentLocation updates this object through updateCoordinate, so an object must exist
		// first.
		this.currentLocation = MapCoordinate.newNullCoordinate();
		this.setCurrentLocation(startBooth);
		// remove uses equals and drops only the first equal booth.
		this.candidatesBooth.remove(startBooth);
	}
	
	
	/** Initialize an BoothResolverIterator needed for performing iteration.<br>
	 * @param booths: Collection of booth which are considered to be different even
	 * with same id.
	 * @param startCoordinate: MapCoordinate representing the start caller coordinate.
	 * @param resolver: BoothResolver used to find the next booth to visit.
	 * @param floorplanProvider: FloorplanProvider.*/
	BoothResolverIterator(List<VisitableBooth> booths,
			MapCoordinate startCoordinate, BoothResolver resolver,
			FloorplanProvider floorplanProvider) {
		this.candidatesBooth = new ArrayList<VisitableBooth>();
		this.candidatesBooth.addAll(booths);
		this.boothOrder = new LinkedList<String>();
		this.savedBoothOrder = new LinkedList<String>();
		// The caller's coordinate object is kept and passed to updateCoordinate as booths are
		// visited.
		this.currentLocation = startCoordinate;
		this.resolver = resolver;
		this.floorplanProvider = floorplanProvider;
		
	}

	@Override
	public boolean hasNext() {
		// A pending start booth counts as a next element even when no candidates remain.
		return this.startBooth != null || !this.candidatesBooth.isEmpty();
	}

	@Override
	public VisitableBooth next() {
		
		VisitableBooth boothToVisit = null;
		
		// Force the calling of booth if need
		if(this.startBooth != null){
			boothToVisit = this.startBooth;
			this.startBooth = null;
			this.candidatesBooth.remove(boothToVisit);
			this.boothOrder.add(boothToVisit.getForeignID());
			
			// Removes the start booth's ID from a replayed order so it is not returned twice.
			this.savedBoothOrder.remove(boothToVisit.getForeignID());
			return boothToVisit;
		}
		
		// Check remaining candidates
		if(!this.hasNext()){ return null; }
		
		// Check saved order for booth
		while(!this.savedBoothOrder.isEmpty() && boothToVisit == null){
			String nextBoothID = this.savedBoothOrder.poll();
			boothToVisit = this.findRouteBoothByForeignID(nextBoothID);
		}
		
		// Ask the resolver
		if(boothToVisit == null){
			boothToVisit = this.resolver.resolveNextBooth(this.currentLocation, this.candidatesBooth);
		}
		
		// In worst case, booth may be non unique, just return the first booth in the list
		if(boothToVisit == null && this.candidatesBooth.size() > 0){
			boothToVisit = this.candidatesBooth.get(0);
		}
		
		// That's a lot of effort, just leave
		this.boothOrder.add(boothToVisit.getForeignID());
		this.candidatesBooth.remove(boothToVisit);
		this.setCurrentLocation(boothToVisit);
		return boothToVisit;
	}
	
	/** Return null if no booth is found in candidateBooth */
	private VisitableBooth findRouteBoothByForeignID(String foreignID){
		
		VisitableBooth result = null;
		List<VisitableBooth> scannedVisitableBooth = this.candidatesBooth;
		for(int i = 0; i < scannedVisitableBooth.size() && result == null; ++i){
			VisitableBooth booth = scannedVisitableBooth.get(i);
			if(booth.getForeignID().equals(foreignID)){
				result = booth;
			}
		}
		
		return result;
	}
	

	/**
	 * If the booth ID is not in its floorplan's lattice, pointOID is -1 and the location becomes
	 * INVALID_VALUE on both axes.
	 */
	private void setCurrentLocation(Booth boothToVisit) {
		LatticePointNodeProvider provider = this.floorplanProvider.getLatticePointProvider(boothToVisit.getFloorplanName());
		short pointOID = provider.getGeozonePointOID(boothToVisit.getForeignID());
		this.currentLocation.updateCoordinate(provider.getNodeX(pointOID), provider.getNodeY(pointOID), boothToVisit.getFloorplanName());
	}

	@Override
	public void remove() { throw new UnsupportedOperationException(); }


	@Override
	public void serialize(SerializeStream stream) {
		
		// The layout is a count followed by that many IDs, which deserialize reads back in the
		// same order.
		stream.writeInt(this.boothOrder.size());
		for(String boothID : this.boothOrder){
			stream.writeString(boothID);
		}
	}

	@Override
	public void deserialize(SerializeStream stream) {
		
		// Appends to any order already saved without clearing it.
		int boothOrderCount = stream.readInt();
		for(int i = 0; i < boothOrderCount; ++i){
			this.savedBoothOrder.add(stream.readString());
		}
	}
}
