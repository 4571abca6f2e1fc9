// Stand-in for the app's backend: starts it once before any test (and before Robolectric loads Conscrypt).
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
