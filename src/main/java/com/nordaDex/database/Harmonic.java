/*
 * Holds one harmonic number and its value kept as text; equality and hashing use only HarmID, so
 * entries for the same harmonic are equal whatever their value.
 */
package com.nordaDex.database;

/**
 * 
 * Class for harmonic value
 * 
 */
public class Harmonic {

	public int HarmID;
	public String value;

	public Harmonic(int HarmID, String value) {

		this.HarmID = HarmID;
		this.value = value;
	}

	@Override
	public int hashCode() {
		return HarmID;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Harmonic)
				&& (HarmID == ((Harmonic) o).HarmID);
	}

	public int getHarmID() {
		return HarmID;
	}

	/**
	 * Throws NumberFormatException when value is not numeric text.
	 */
	public float getValueFloat() {
		return Float.parseFloat(value);
	}

	public void SetValue(String value) {

		this.value =  value;
	}
}
