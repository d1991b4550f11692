/*
 * Base for the thirds gateway API: keeps the delegate oid and looks delegates up through the
 * inherited BaseAPI.getBzd, always under key "p12dt", by stored or given oid.
 */
package p12d.exe.thirdsgateway.services;

import com.ejie.r01f.businessdelegate.BaseAPI;
import com.ejie.r01f.businessdelegate.BzdConfigException;

public class P12DThirdsGatewayManagerBaseAPI extends BaseAPI {
	
	protected String oid;
	
	public P12DThirdsGatewayManagerBaseAPI() {
		
	}
	
	protected P12DThirdsGatewayManagerBaseAPI(String newOid) {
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
