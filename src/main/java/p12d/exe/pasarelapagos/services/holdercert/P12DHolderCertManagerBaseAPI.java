package p12d.exe.pasarelapagos.services.holdercert;

import com.ejie.r01f.businessdelegate.BaseAPI;
import com.ejie.r01f.businessdelegate.BzdConfigException;

/**
 * Holds the OID used to resolve the BZD through the BaseAPI lookup.
 */
public class P12DHolderCertManagerBaseAPI 
	 extends BaseAPI 
{
	// Identificador para la obtención de ese BZD
	protected String oid;
	
	
	//CONSTRUCTORES
	public P12DHolderCertManagerBaseAPI() {
		// The no-argument constructor leaves oid null until it is set.
		super();
	}
	
	/**
	 * Chaining to this() keeps BaseAPI initialization in one place before the OID is stored.
	 */
	protected P12DHolderCertManagerBaseAPI(String newOid) {
		this();
		oid = newOid;
	}
	
	
	
	
	// GET BZD	
	Object getBzd() throws BzdConfigException {
		// Package-private; it resolves with the fixed "p12dt" code and the OID from construction.
		return  getBzd("p12dt",oid);
	}	
		
	// GET BZD PUBLIC	
	public Object getBzd(String oidBzd) throws BzdConfigException {
		// Lets a caller resolve a BZD by another OID under the same "p12dt" code; it does not
		// change the stored oid.
		return  super.getBzd("p12dt",oidBzd);
	}		
	
	

	
	
	

}
