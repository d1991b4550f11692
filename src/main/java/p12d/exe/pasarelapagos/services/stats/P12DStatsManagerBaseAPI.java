/*
 * Base for the stats API: stores the delegate oid and resolves delegates through the inherited
 * BaseAPI.getBzd, always under the fixed key "p12dt".
 */
package p12d.exe.pasarelapagos.services.stats;

import com.ejie.r01f.businessdelegate.BaseAPI;
import com.ejie.r01f.businessdelegate.BzdConfigException;

public class P12DStatsManagerBaseAPI extends BaseAPI {
	
	protected String oid;
	
	public P12DStatsManagerBaseAPI() {
		
	}
	
	protected P12DStatsManagerBaseAPI(String newOid) {
		this();
		this.oid = newOid;
	}

	Object getBzd() throws BzdConfigException {
		return super.getBzd("p12dt", oid);
	}
	
	public Object getBzd(String oidBzd) throws BzdConfigException {
		return super.getBzd("p12dt", oidBzd);
	}
}
