package com.bravalix.veloxfree.level;

import java.util.ArrayList;

public class ParameterListCallback {
	/**
	 * This implementation ignores the parameter list entirely.
	 */
	public void parameterCallback(final ArrayList<Float> parameterList){
		return;//this is only a dummy
	}
}
