/* Part of the backend stand-in (see Backend): push token and other device events. */
package backend;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(Backend b) {
    }
}
