/* Part of the backend stand-in (see Backend): promotional activities. */
package backend;

final class ActivityRoutes {
    private ActivityRoutes() {
    }

    static void register(Backend b) {
    }
}
