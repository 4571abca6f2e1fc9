// Stand-in for the app's backend: one area of its API; registers its routes with the router.
package backend;

public interface Module {
    void register(Router r);
}
