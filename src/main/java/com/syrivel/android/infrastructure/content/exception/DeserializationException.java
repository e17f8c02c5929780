package com.syrivel.android.infrastructure.content.exception;

public class DeserializationException extends RuntimeException {

	private static final long serialVersionUID = 7488085403481644783L;

	public DeserializationException(String message, String field, String value, String ...possibleValues){
		// The message is joined directly to the field detail, so it should end with its own
		// separator, as "Invalid sql tag attribute: " does.
		super(message+composePossibleValues(field, value, possibleValues));
	}
	
	public DeserializationException(String message){
		super(message);
	}
	
	/** Builds a well formed output of a field, its value and its possible values
	 * @param field the field under validation 
	 * @param value real value, established by context
	 * @param possibleValues list of possible values for that field
	 * @return formated string
	 */
	private static String composePossibleValues(String field, String value, String[] possibleValues){
		StringBuffer buffer = new StringBuffer();
		buffer.append(field);
		buffer.append(" = ");
		buffer.append(value);
		if(possibleValues !=  null && possibleValues.length  > 0){
			buffer.append(" -> [");
			for (String pv : possibleValues) {
				buffer.append(pv);
				buffer.append(",");
			}
			// Swaps the trailing comma for the closing bracket, e.g. "type = x ->
			// [multiple,single]". With no possible values the result is only "type = x".
			buffer.replace(buffer.length()-1, buffer.length(), "]");
		}
		return buffer.toString();
	}
}
