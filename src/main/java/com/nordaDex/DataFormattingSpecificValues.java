/*
 * Turns the sentinel readings ±10000, 10001 and ±100000000 into display text ("OL", "-OL" or
 * "----") and marks every other value as ordinary, with no text.
 */
package com.nordaDex;

public class DataFormattingSpecificValues
{
		
	protected static  float VALUE_OVER_LOAD_POS = 10000;
	protected static  float VALUE_OVER_LOAD_NEG = -10000;
	protected static  float VALUE_UNDEFINED = 10001;
	protected static  float MAX_FILTER_INIT_VAL = 100000000;
	protected static  float MIN_FILTER_INIT_VAL = -100000000;
		
	private boolean SpecificValue =false;
	private String value=null;
	
	
	/**
	 * Matching uses exact float equality: 10000 yields "OL", but 10000.5 yields isSpecificValue
	 * false and a null getValue, so callers must format such values themselves.
	 */
	public static DataFormattingSpecificValues ValidateSpecificValues(float val)
	{		
		DataFormattingSpecificValues df = new DataFormattingSpecificValues();
		
		if(val == VALUE_OVER_LOAD_POS)
		{
			df.setSpecificValue(true);
			df.setValue("OL");
		}
		else if(val == VALUE_OVER_LOAD_NEG)
		{
			df.setSpecificValue(true);
			df.setValue("-OL");
		}
		else if (val == VALUE_UNDEFINED)
		{
			df.setSpecificValue(true);
			df.setValue("----");
		}
		else if (val == MIN_FILTER_INIT_VAL)
		{
			df.setSpecificValue(true);
			df.setValue("----");
		}
		else if(val == MAX_FILTER_INIT_VAL)
		{
			df.setSpecificValue(true);
			df.setValue("----");
		}
		else
		{
			df.setSpecificValue(false);
			df.setValue(null);
		}
		
		return df;
	}


	public boolean isSpecificValue() {
		return SpecificValue;
	}


	private void setSpecificValue(boolean specificValue) {
		SpecificValue = specificValue;
	}


	public String getValue() {
		return value;
	}


	private void setValue(String value) {
		this.value = value;
	}
	
	
	
}
