/*
 * Stand-in for the maker's preferences library (com.bluevizia.util.pref), which no
 * registry serves. It holds only the member the navigator reads.
 */
package com.bluevizia.util.pref;

public interface IPreferences {

	/** true when running on Mac OS, read from the "os.name" system property */
	boolean IS_MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
}
