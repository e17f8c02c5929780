package com.syrivel.domain.map.route.astar;

import com.syrivel.infrastructure.android.floorplan.serializing.LatticePointSerializer;

import org.apache.commons.lang.ArrayUtils;

/** Implementation of AStarNodeProvider used for finding a path between
 * two r2d2Points on the same r2d2plan.<br>
 *
 * The cost of moving onto a r2d2Point is the distance multiplied by its bias.
 * A r2d2Point belonging to a booth always uses BOOTH_BIAS as its bias. */
public class LatticePointNodeProvider implements
		AStarNodeProvider, LatticePointSerializer {

	/**
	 * A point counts as a booth unless its booth ID equals this value. isBooth calls equals on
	 * each boothID entry, so every entry must be non-null.
	 */
	public static final String BOOTH_ID_NO_BOOTH = "";
	/**
	 * Used as the bias of every booth point, whatever its stored bias. A step of length 2 onto a
	 * booth point costs 2 * 10000 = 20000.
	 */
	public static final float BOOTH_BIAS = 10000f;
	/**
	 * Returned by the cost and coordinate getters when an index is outside 0 .. x.length - 1.
	 */
	static final public float INVALID_VALUE = -1f;
	
	private String[] boothID;
	private float[] x;
	private float[] y;
	private float[] bias;
	private short[][] connectedPoints;

	/**
	 * Starts with empty arrays, so lookups made before the serializer writes return -1 or
	 * Float.MAX_VALUE.
	 */
	public LatticePointNodeProvider(){
		boothID = new String[0];
		x = new float[0];
		y = new float[0];
		bias = new float[0];
		connectedPoints = new short[0][];
	}
	
	/**
	 * ArrayUtils.indexOf gives -1 when the ID is absent, and the cast keeps it -1. Only the first
	 * point with that ID is returned.
	 */
	public short getGeozonePointOID(String boothID) {
		return (short) ArrayUtils.indexOf(this.boothID, boothID);
	}
	
	/** Find closest r2d2Point to @coordX and @coordY. -1 if
	 * no r2d2point is found. */
	public short getClosestPointOID(float coordX, float coordY) {
		
		// Stays -1 when there are no points. Because the test is a strict <, ties keep the lowest
		// index.
		Short closestPoint = -1;
		float closestDistance = Float.MAX_VALUE;
		// The counter is a short, so this assumes at most Short.MAX_VALUE points.
		for (short i = 0; i != this.x.length; ++i) {

			float distance = AStarUtil.resolveDistanceBetweenPoints(
												this.getNodeX(i),
												this.getNodeY(i),
												coordX,
												coordY);
			
			if(distance < closestDistance){
				closestPoint = i;
				closestDistance = distance;
			}
		}
		
		return closestPoint;
	}
	
	
	/** Get Distance from given coordinate to the closest r2d2point.<br>
	 * In case none are found, return max float value*/
	public float getClosestPointOIDDistance(float coordX, float coordY) {
		
		// With no points this stays Float.MAX_VALUE.
		float closestDistance = Float.MAX_VALUE;
		for (short i = 0; i != this.x.length; ++i) {

			float distance = AStarUtil.resolveDistanceBetweenPoints(
												this.getNodeX(i),
												this.getNodeY(i),
												coordX,
												coordY);
			
			if(distance < closestDistance)
				closestDistance = distance;
		}
		
		return closestDistance;
	}
	
	/** Find the r2d2point id at location of @x and @y on r2d2plan.
	 * If no r2d2point is at that location, return -1.*/
	public short getPointOID(float x, float y){
		Short result = -1;
		// Matching uses exact float equality with no tolerance. The first match ends the loop.
		for(short i = 0; result == -1 && i != this.x.length ; ++i){
			short checkedValue = (this.x[i] == x && this.y[i] == y) ? i : -1;
			result = checkedValue;
		}
		return result;
	}

	/**
	 * The writers keep the passed arrays as given. All five arrays must have the same length,
	 * because validateIndex checks only against x.
	 */
	@Override
	public LatticePointSerializer writeX(float[] x) {
		this.x = x;
		return this;
	}

	@Override
	public LatticePointSerializer writeY(float[] y) {
		this.y = y;
		return this;
	}

	@Override
	public LatticePointSerializer writeBias(float[] bias) {
		this.bias = bias;
		return this;
	}
	
	@Override
	public LatticePointSerializer writeBoothID(String[] boothID) {
		this.boothID = boothID;
		return this;
	}

	@Override
	public LatticePointSerializer writeConnectedPoints(short[][] connectedPoints) {
		this.connectedPoints = connectedPoints;
		return this;
	}
	
	/** Ensure the range of OID is not out of bound
	 * else may throw an exception. */
	private boolean validateIndex(Short... OIDs){
		// A null OID throws NullPointerException on unboxing.
		for (Short OID: OIDs) {
			if (OID < 0 || OID >= this.x.length) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public float getNodeCost(Short startOID, Short endOID) {
		
		if(!this.validateIndex(startOID, endOID)){
			return INVALID_VALUE;
		}
		
		float distance = AStarUtil.resolveDistanceBetweenPoints(this.getNodeX(startOID), this.getNodeY(startOID), this.getNodeX(endOID), this.getNodeY(endOID));

		// Only the bias of the destination point counts. A distance of 3 onto a point with bias
		// 1.5 costs 4.5.
		return distance * this.getBias(endOID);
	}

	private float getBias(Short currentNodeOID){
		return this.isBooth(currentNodeOID) ? BOOTH_BIAS : this.bias[currentNodeOID];
	}
	
	private boolean isBooth(Short currentNodeOID){
		return !this.boothID[currentNodeOID].equals(BOOTH_ID_NO_BOOTH);
	}
	
	public String getBoothID(short currentProcessingNodeOID){
		
		return this.boothID[currentProcessingNodeOID];
	}

	@Override
	public short[] getNeighborNodesOID(Short OID) {
		
		return this.validateIndex(OID) ? this.connectedPoints[OID] : new short[0];
	}

	@Override
	public float getNodeX(Short OID) {
		return this.validateIndex(OID) ? this.x[OID] : INVALID_VALUE;
	}

	@Override
	public float getNodeY(Short OID) {
		return this.validateIndex(OID) ? this.y[OID] : INVALID_VALUE;
	}

	@Override
	public float getHeuristicCost(Short startOID, Short endOID) {
		
		if(!this.validateIndex(startOID, endOID)){
			return INVALID_VALUE;
		}
		
		float distance = AStarUtil.resolveDistanceBetweenPoints(
				this.getNodeX(startOID),
							this.getNodeY(startOID),
							this.getNodeX(endOID),
							this.getNodeY(endOID));
		
		return distance;
	}
}
