/* Part of the backend stand-in (see Backend): attendance and leave. */
package backend;

final class AttendanceRoutes {
    private AttendanceRoutes() {
    }

    static void register(Backend b) {
    }
}
