/*
 * Static registry of counters keyed by id, plus the list of ids whose results make up the total.
 * Parsing fills both, and the notification checker reads the total from them. Unknown ids read as
 * a shared empty entity, so lookups never return null.
 */
package com.syrivel.android.uicomponents.menu.parsing;

import java.util.ArrayList;
import java.util.HashMap;

public class CounterList {

	public static enum CounterTypeEnum {
		SUM("sum"), SQL("sql"), URL("url"), NONE("");

		private String value;

		private CounterTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Matching ignores case; null or an unmatched name gives NONE, and an empty string matches
		 * NONE's value directly.
		 */
		public static CounterTypeEnum fromString(String counterTypeValue) {
			if (counterTypeValue != null) {
				for (CounterTypeEnum cte : CounterTypeEnum.values()) { 
					if (counterTypeValue.equalsIgnoreCase(cte.value))
						return cte;
				}
			}
			return CounterTypeEnum.NONE;
		}

	}

	private static HashMap<String, CounterEntity> counterEntities = new HashMap<String, CounterEntity>();
	/**
	 * Returned for unknown ids; its type is NONE and its result reads as 0.
	 */
	private static CounterEntity NULL_ENTITY = new CounterEntity("", "");
    /**
     * Package-visible because CounterStrategyResolver replaces this list whenever it parses a sum
     * element.
     */
    static ArrayList<String> sumElements = new ArrayList<String>();
	
	public static void reset(){
		counterEntities.clear();
		sumElements.clear();
	}
	
	public static CounterEntity get(String counterID){
		CounterEntity counterEntity = counterEntities.get(counterID);
		
		if (counterEntity == null) return NULL_ENTITY;
		else return counterEntity;
	}

	public static void put(String id, CounterEntity entity){
		counterEntities.put(id, entity);
	}

	public static boolean counterTypeEquals(String counterId, CounterTypeEnum counterType){
		return get(counterId).getCounterType() == counterType;
	}
	
	/*
	 * Compute the total number of notifications from the counters listed in the sum element
	 */
	public static int getTotalNumberOfCounterNotification(){
		// Example: sumElements [a, b, a] with a at 2 and b unregistered gives 2 + 0 + 2 = 4;
		// repeated ids count each time.
		int total = 0;

		for(String id: sumElements){
			total += get(id).getCounterResult();
		}

		return total;
	}

	/*
	 * Compute the result of a specific counter id
	 */
	public static int getCounterResult(String counterID){
		CounterEntity counterEntity = get(counterID);
		int result = 0;
		// A SUM counter yields the same total as getTotalNumberOfCounterNotification, whatever its
		// id; any other type yields its own clamped result.
		if(counterEntity.getCounterType()==CounterTypeEnum.SUM){
			for(String id: sumElements){
				result+=get(id).getCounterResult();
			}
		}
		else{
			result = counterEntity.getCounterResult();
		}
		return result;
	}

}
