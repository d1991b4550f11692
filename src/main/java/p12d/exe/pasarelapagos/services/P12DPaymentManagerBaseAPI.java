/*
 * Business-delegate base that resolves delegates from BaseAPI under the fixed key "p12dt", either
 * for the oid stored at construction or for an oid given per call.
 */
package p12d.exe.pasarelapagos.services;

import com.ejie.r01f.businessdelegate.BaseAPI;
import com.ejie.r01f.businessdelegate.BzdConfigException;

public class P12DPaymentManagerBaseAPI extends BaseAPI {
	
	protected String oid;
	
	public P12DPaymentManagerBaseAPI() {
		super();
	}
	
	protected P12DPaymentManagerBaseAPI(String newOid) {
		this();
		oid = newOid;
	}
	
	Object getBzd() throws BzdConfigException {
		return getBzd("p12dt",oid);
	}
	
	public Object getBzd(String oidBzd) throws BzdConfigException {
		return super.getBzd("p12dt", oidBzd);
	}
	
}
