package com.raltevik.stumusic;

import com.bumptech.glide.request.target.ViewTarget;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.view.dialog.ToastUtil;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Robolectric runner that leaves the backend stand-in to the ordinary class loader, so tests reach
 * the running server's state (Backend.reset(), seeded rows) instead of a sandboxed copy. Also lets
 * each test's new MyApp start from the once-per-process statics (Glide's view tag, ToastUtil's toast,
 * ApiClient's loading switch).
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

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> viewTarget = sandbox.bootstrappedClass(ViewTarget.class);
        ReflectionHelpers.setStaticField(viewTarget, "tagId", null);
        ReflectionHelpers.setStaticField(viewTarget, "isTagUsedAtLeastOnce", false);
        // ToastUtil keeps the first app's toast: each test's app makes its own
        ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(ToastUtil.class), "toast", null);
        ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(ApiClient.class), "loadingEnabled", true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
