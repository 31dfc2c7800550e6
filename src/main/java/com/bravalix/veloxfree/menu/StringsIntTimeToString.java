/*
 * Precomputes 2000 time strings, one for every 7 time units, and returns the cached string at or
 * below a given time. The cache is filled only by the private constructor, so getInstance must run
 * before getTimeToString, otherwise that method returns null entries.
 */
package com.bravalix.veloxfree.menu;

/**
 * Caches precalculated time strings for int time values.
 * 
 */

public class StringsIntTimeToString {
    
    //function as singleton!
    private static StringsIntTimeToString instance = null;

    static final int discretization = 7; //time step between two cached strings
    static final int maxPrecalculated = 2000;


    static final String[] container = new String[maxPrecalculated];
  
    protected static String getTimeToString(int timeAsIntValue){
    	// Integer division rounds down to a multiple of 7: 20 gives index 2, the string for 14.
    	// From 14000 upward the index reaches 2000 and the string is computed exactly.
    	int containerId =  (timeAsIntValue / discretization);
    	if (containerId>=maxPrecalculated){
    		return GlobalsMenu.timeInt2String(timeAsIntValue);
    	}
    	else {
    		return container[containerId];
    	}
    }
    
    
    private StringsIntTimeToString(){
    	for (int i=0; i<maxPrecalculated; i++){
    		container[i] = new String(GlobalsMenu.timeInt2String(i*discretization));
    	}
    }
    
    public static StringsIntTimeToString getInstance(){
    	if (instance == null){
    		instance =  new StringsIntTimeToString();
    	}
    	return instance;
    }

}
