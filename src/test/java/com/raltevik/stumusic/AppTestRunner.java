package com.raltevik.stumusic;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the backend stand-in to the ordinary class loader, so tests reach
 * the running server's state (Backend.reset(), seeded rows) instead of a sandboxed copy.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
