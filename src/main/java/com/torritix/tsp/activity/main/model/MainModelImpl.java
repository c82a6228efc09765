/*
 * Holds the fault flag fixed at construction and returns it through getIsFault.
 */
package com.torritix.tsp.activity.main.model;

public class MainModelImpl implements MainModel
{
	private boolean isFault = false;
	
	public MainModelImpl(boolean isFault)
	{
		super();
		this.isFault = isFault;
	}
	
	@Override
	public boolean getIsFault(){return isFault;}
}
