/*
 * Contract for the main screen's data, which only reports the fault flag.
 */
package com.torritix.tsp.activity.main.model;

public interface MainModel
{
    boolean getIsFault();
}
