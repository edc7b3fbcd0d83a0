/* Part of the backend stand-in (see Backend): dashboard, incentive tables, sales history, notifications, schemes, TPR, catalogue, learn. */
package backend;

final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(Backend b) {
    }
}
