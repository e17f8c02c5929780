/*
 * One placed value in a VirtualTable. index is its column slot, startAt is the row it begins in,
 * and height is how many further rows it covers. For example, a cell at row 2 with height 3 ends
 * at row 5 and is pushed into rows 3 to 5.
 */
package com.syrivel.infrastructure.android.utils;

public class VirtualTableCell<ValueType> implements Comparable<VirtualTableCell<ValueType>> {
	
	private int height;
	private int index;
	private int startAt;
	private ValueType value;
	private VirtualTableRow<ValueType> owner;
	
	
	public VirtualTableCell(int height, int index, int startAt, ValueType value, VirtualTableRow<ValueType> owner)
	{
		this.height = height;
		this.index = index;
		this.startAt = startAt;
		this.value = value;
		this.owner = owner;
	}
	
	public VirtualTableRow<ValueType> getOwner()
	{
		return this.owner;
	}
	
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getStartAt() {
		return startAt;
	}
	public void setStartAt(int startAt) {
		this.startAt = startAt;
	}
	public ValueType getValue() {
		return value;
	}
	public void setValue(ValueType value) {
		this.value = value;
	}
	@Override
	public int compareTo(VirtualTableCell<ValueType> obj) {
		// The operands are swapped, so sorting puts taller cells first.
		return new Integer(obj.height).compareTo(height);
	}
	/**
	 * True only for the row the cell starts in, not for the rows it was pushed into.
	 */
	public Boolean isOwnedBy(VirtualTableRow<ValueType> row) {
		return row.getCurrentIndex() == startAt;
	}
	public int getEndIndex() {
		return startAt + height;
	}
}
