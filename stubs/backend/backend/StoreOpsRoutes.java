/* Part of the backend stand-in (see Backend): store audit, checklists, competition, display-TV status, feedback, burn (redeem points). */
package backend;

final class StoreOpsRoutes {
    private StoreOpsRoutes() {
    }

    static void register(Backend b) {
    }
}
