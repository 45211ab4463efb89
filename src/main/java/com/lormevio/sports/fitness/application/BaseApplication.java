package com.lormevio.sports.fitness.application;

import android.app.Application;

/**
 * Base of the app's Application; Fitness does the start-up work.
 */
public class BaseApplication extends Application {
}
