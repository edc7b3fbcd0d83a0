/* Part of the backend stand-in (see Backend): stock in hand, stock-in, sell-out, bundles, stock reorder. */
package backend;

final class StockRoutes {
    private StockRoutes() {
    }

    static void register(Backend b) {
    }
}
