/*
 * Declares the empty class DisplayMeasures, which has no fields or methods.
 */
package com.nordaDex;

public class DisplayMeasures {
}
