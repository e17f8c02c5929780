/*
 * Sparse table of rows whose cells may span several rows. Rows are created only on demand, and
 * rowCount limits how far a spanning cell propagates downward.
 */
package com.syrivel.infrastructure.android.utils;

import java.util.HashMap;
import java.util.Map;

public class VirtualTable<ValueType>  {
	
	private int rowCount;
	
	private Map<Integer, VirtualTableRow<ValueType>> rows;
	/**
	 * When mustExist is false, a row that was never created comes back as null; the lookahead in
	 * VirtualTableRow relies on this.
	 */
	public VirtualTableRow<ValueType> getRow(int index, Boolean mustExist)
	{
		if (mustExist && !rows.containsKey(index)){
			rows.put(index, new VirtualTableRow<ValueType>(this, index));
		}
		
		return rows.get(index);
	}
	public VirtualTableRow<ValueType> getRow(int index)
	{
		return getRow(index, false);
	}
	
	public VirtualTable(int rowCount)
	{
		this.rowCount = rowCount;
		this.rows = new HashMap<Integer,  VirtualTableRow<ValueType>>();
	}
	
	public int getRowCount() {
		return rowCount;
	}
	
	public VirtualTableCell<ValueType> addToRow(int rowIndex, ValueType value, int height)
	{
		VirtualTableRow<ValueType> row = getRow(rowIndex, true);
		return row.addElement(height, value);
	}

	/**
	 * Empties every row's cells and resets its cellCount, but keeps the row objects and their
	 * overlay markers.
	 */
	public void releaseCells() {
		for (VirtualTableRow<ValueType> row : rows.values())
			row.removeCells();
	}

}
