package com.raltevik.stumusic;

import backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: starts the backend stand-in, then opens the manifest's launcher activity
 * under Robolectric and saves a screenshot of the first screen (see LaunchScreen).
 */
public class AppStart {
    public static void main(String[] args) {
        Backend.start();
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
