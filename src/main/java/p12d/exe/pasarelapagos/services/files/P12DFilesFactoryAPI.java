/*
 * Builds a new P12DFilesManagerAPI on each call, bound to the mutable default filesOID or to a
 * given OID.
 */
package p12d.exe.pasarelapagos.services.files;

public class P12DFilesFactoryAPI {
	public static String filesOID = "filesManagerBZD";
	
	public static P12DFilesManagerAPI getFilesManagerAPI () {
    	return new P12DFilesManagerAPI(filesOID);
    }
	
	public static P12DFilesManagerAPI getFilesManagerAPIByOID (String bzdOid) {
    	return new P12DFilesManagerAPI(bzdOid);
    }
}
