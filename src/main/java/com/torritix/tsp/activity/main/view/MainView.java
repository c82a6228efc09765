/*
 * Marker view contract for the main screen that adds nothing to BaseView.
 */
package com.torritix.tsp.activity.main.view;

import com.weldera.library.base.BaseView;

public interface MainView extends BaseView
{

}
