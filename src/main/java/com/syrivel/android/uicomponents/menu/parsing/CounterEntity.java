/*
 * Holds one counter's type, raw type data and last result. The type name is mapped through
 * CounterTypeEnum.fromString, so unknown names become NONE. Reading the result clamps negatives to
 * 0, so -1 is read as 0.
 */
package com.syrivel.android.uicomponents.menu.parsing;

public class CounterEntity {
	
	private CounterList.CounterTypeEnum counterType;
	private int counterResult;
	private String counterTypeData;

	public CounterEntity(String counterTypeName, String counterData){
		setCounterType(counterTypeName);
		this.counterTypeData = counterData;
		this.counterResult = 0;
	}

	public CounterList.CounterTypeEnum getCounterType() {
		return counterType;
	}

	private void setCounterType(String counterType) {
		this.counterType = CounterList.CounterTypeEnum.fromString(counterType);
	}

	public String getCounterTypeData() {
		return counterTypeData;
	}

	public int getCounterResult(){
		return counterResult > 0 ? counterResult : 0;
	}

	public void setCounterResult(int counterResult){
		this.counterResult = counterResult;
	}
}
