package com.weldera.library.base;

import android.app.Application;

/**
 * Description：公用application
 */
public class BaseApplication extends Application {
}
