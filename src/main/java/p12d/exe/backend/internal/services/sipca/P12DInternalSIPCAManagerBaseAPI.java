package p12d.exe.backend.internal.services.sipca;

import com.ejie.r01f.businessdelegate.BaseAPI;

/**
 * Base para los managers SIPCA internos
 * - Stores the OID of the service
 */
public class P12DInternalSIPCAManagerBaseAPI
     extends BaseAPI {
	
	/**
	 * The service oid
	 */
	protected String oid;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	Constructors
	/////////////////////////////////////////////////////////////////////////////////////////
    public P12DInternalSIPCAManagerBaseAPI() {
        super();
    }
    /**
     * Chains to the no-argument constructor so BaseAPI is initialised before the OID is stored.
     */
    protected P12DInternalSIPCAManagerBaseAPI(final String newOid) {
    	this();
    	this.oid = newOid;
    }
		
    /////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN API BASE
    /////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the BZD of the stored OID
     * @throws com.ejie.r01f.businessdelegate.BzdConfigException
     */
    Object getBzd()
    		throws com.ejie.r01f.businessdelegate.BzdConfigException {
        // Package-private so the managers resolve their own configured OID; the "p12dt" scope is
        // fixed, matching the properties read by the factory.
        return getBzd("p12dt", oid);
    }
    /**
     * Returns a BZD
     * @param oidOfService
     * @throws com.ejie.r01f.businessdelegate.BzdConfigException
     */
    public Object getBzd(final String oidOfService)
    		throws com.ejie.r01f.businessdelegate.BzdConfigException {
        // Public variant for an arbitrary OID in the same "p12dt" scope, leaving the stored OID
        // untouched.
        return super.getBzd("p12dt", oidOfService);
    }
    /////////////////////////////////////////////////////////////////////////////////////////
    // END API BASE
    /////////////////////////////////////////////////////////////////////////////////////////   
}
