/*
 * Extends a shortlist entry with a visited flag kept in the boolean column, and inherits
 * ShortList's "flag_ex" class and "shortlist" group.
 */
package com.syrivel.domain.entity.userdata;

import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

public class VisitableShortList extends ShortList {

	/**
	 * Primitive, so the no-argument constructor leaves it false.
	 */
	@DataField(column=ColumnType.PARAM_BOOL)
	private boolean visited;

	public VisitableShortList(int targetID, TargetType type, String source, boolean visited) {
		super(targetID, type, source);
		this.visited = visited;
	}

	public VisitableShortList() {}

	public boolean getVisited() {
		return visited;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}
}
