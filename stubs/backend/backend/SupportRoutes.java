/* Part of the backend stand-in (see Backend): tickets, DSN issues, stock-deletion and backdated-sale tickets, surveys. */
package backend;

final class SupportRoutes {
    private SupportRoutes() {
    }

    static void register(Backend b) {
    }
}
