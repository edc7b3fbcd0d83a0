/* Part of the backend stand-in (see Backend): leads and walk-ins. */
package backend;

final class LeadRoutes {
    private LeadRoutes() {
    }

    static void register(Backend b) {
    }
}
