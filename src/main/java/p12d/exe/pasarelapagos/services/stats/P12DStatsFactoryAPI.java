/*
 * Hands out stats managers: one shared instance bound to the delegate oid "statsBZD", built on the
 * first getSearchManagerAPI call, or a new instance on each call for any other oid.
 */
package p12d.exe.pasarelapagos.services.stats;

public class P12DStatsFactoryAPI {

	private final static class P12DStatsSingletonHolder {
		static String statsBZD = "statsBZD";
        final static P12DStatsManagerAPI statsManagerAPIInstance = new P12DStatsManagerAPI(statsBZD);
    }

    public static P12DStatsManagerAPI getSearchManagerAPI() {
        return P12DStatsSingletonHolder.statsManagerAPIInstance;
    }

    public static P12DStatsManagerAPI getSearchManagerByOID(String bzdOid) {
        return (new P12DStatsManagerAPI(bzdOid));
    }


}
