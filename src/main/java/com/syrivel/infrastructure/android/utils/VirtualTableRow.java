/*
 * Places cells into column slots within one row and keeps later rows in step with cells that span
 * down into them. addElement puts the cell in a slot, then copies it into each row it spans. It
 * also gives every affected row this row's cellCount and records the earliest row overlapping it.
 * Rows marked this way reuse free slots instead of appending.
 */
package com.syrivel.infrastructure.android.utils;

import java.util.HashMap;
import java.util.Map;

public class VirtualTableRow<ValueType> {
	public static final int NO_OVERLAY = -1;
	/**
	 * Keys are slot indexes below cellCount; a slot without an entry is free, and getCells reports
	 * it as null.
	 */
	private Map<Integer, VirtualTableCell<ValueType>> cells;
	private int cellCount;
	private int currentIndex;
	private int firstOverlayIndex;
	private Boolean containOverlayCell;
	VirtualTable<ValueType> owner;
	
	public VirtualTableRow(VirtualTable<ValueType> owner, int currentIndex){
		cells = new HashMap<Integer, VirtualTableCell<ValueType>>();
		cellCount = 0;
		firstOverlayIndex = NO_OVERLAY;
		containOverlayCell = false;
		this.currentIndex = currentIndex;
		this.owner = owner;
	}
	
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	public VirtualTableCell<ValueType> getCells(int index) {
		if (!cells.containsKey(index))
			return null;
		return cells.get(index) ;
	}

	public int getCellCount() {
		return cellCount;
	}

	public void pushCell(VirtualTableCell<ValueType> cell) {
		cells.put(cell.getIndex(), cell);
	}

	public void removeCells() {
		cells.clear();
		cellCount = 0;
	}

	public VirtualTableCell<ValueType> addElement(int height, ValueType value)
	{
		VirtualTableCell<ValueType> cell ;
		
		// Si aucune cellule ne recoupe
		if (!containOverlayCell)
		{
			cell = new VirtualTableCell<ValueType>(height, cellCount, currentIndex, value, this);
			cells.put(cellCount,cell);
			cellCount++;	
		} else {
			
			// On recherche un index libre ( cela peut être n'importe quel index entre 0 et cells.size )
			int localIndex = -1;
			// A slot counts as free only when no existing row from here down to currentIndex +
			// height already uses it, so the new cell cannot collide anywhere it spans.
			for (int i = 0; i != cellCount && localIndex == -1; i++)
			{
				if (!cells.containsKey(i))
				{
					Boolean isAlreadyInUseByLookaheadLine = false;
					for (int j = currentIndex; j <= currentIndex + height && !isAlreadyInUseByLookaheadLine; j++)
					{
						VirtualTableRow<ValueType> lookaheadRow = owner.getRow(j);
						isAlreadyInUseByLookaheadLine = lookaheadRow != null && lookaheadRow.cells.containsKey(i);
					}
					
					if (!isAlreadyInUseByLookaheadLine) localIndex = i;
				}
			}	
		
			// When no slot is free, one is appended, and every row back to firstOverlayIndex is
			// widened so overlapping rows keep the same column count.
			if (localIndex == -1) {
				cell = new VirtualTableCell<ValueType>(height, cellCount, currentIndex, value, this);
				cells.put(cellCount, cell);
				cellCount++;
				if (firstOverlayIndex != NO_OVERLAY) {
					for (int i = currentIndex; i >= firstOverlayIndex && i >= 0; i--)
						owner.getRow(i, true).cellCount = cellCount;
				}
			} else {
				cell = new VirtualTableCell<ValueType>(height, localIndex, currentIndex, value, this);
				cells.put( localIndex, cell);
			}	
		}
		
		// Propagating overlay cell to their down rows 
		int endIndex = getLastIndex();
		
		// Only rows within the cell's height receive the cell itself, but every row down to
		// endIndex gets this row's cellCount and the overlay marker.
		for (int i = currentIndex + 1; i <= endIndex && i < owner.getRowCount(); i++)
		{
			if (i <= currentIndex + height)
				owner.getRow(i, true).pushCell(cell);
			owner.getRow(i, true).cellCount = cellCount;
			owner.getRow(i, true).containOverlayCell = true;
			if (owner.getRow(i, true).firstOverlayIndex > currentIndex ||
				owner.getRow(i, true).firstOverlayIndex == NO_OVERLAY)
				owner.getRow(i, true).firstOverlayIndex = currentIndex;
		}

		return cell;
	}
	
	
	private int getLastIndex() {
		int index=-1;
		
		for (Map.Entry<Integer, VirtualTableCell<ValueType>> cell : cells.entrySet())
		{
			if (cell.getValue().getEndIndex() > index)
			{
				index = cell.getValue().getEndIndex();
			}
		}
		
		// Follows chains of spanning cells, creating rows as needed. For example, a cell ending at
		// 4 plus a cell in row 4 ending at 6 gives 6. The currentIndex check stops a zero-height
		// cell from recursing on this same row.
		if  (index != -1 && index != currentIndex && 
			 owner.getRow(index, true).getLastIndex() != index)
		{
			index = owner.getRow(index, true).getLastIndex();
		}
		
		if (index == -1) index = currentIndex;
		
		
		return index;
	}

}
