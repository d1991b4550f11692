/*
 * Keeps the OID given at construction and looks up Bzd objects through the inherited BaseAPI
 * lookup, always under the fixed group "p12dt".
 */
package p12d.exe.pasarelapagos.services.files;

import com.ejie.r01f.businessdelegate.BaseAPI;
import com.ejie.r01f.businessdelegate.BzdConfigException;

public class P12DFilesManagerBaseAPI extends BaseAPI {
	protected String oid;
	
	public P12DFilesManagerBaseAPI() {
	}
	
	protected P12DFilesManagerBaseAPI(String newOid) {
		this();
		oid = newOid;
	}
	Object getBzd() throws BzdConfigException {
		return getBzd("p12dt",oid);
	}
	/**
	 * Looks up any OID in the same group, ignoring the stored one.
	 */
	public Object getBzd(final String oidBzd) throws BzdConfigException {

		return super.getBzd("p12dt", oidBzd);
	}
}
