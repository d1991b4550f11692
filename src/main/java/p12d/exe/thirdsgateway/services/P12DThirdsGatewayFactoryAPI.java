package p12d.exe.thirdsgateway.services;

/**
 * Clase que instancia el acceso a la BZD por medio de la API
 */
public class P12DThirdsGatewayFactoryAPI {

    /**
     * This field is public and not final. Reassigning it changes the OID used by later
     * getThirdGatewayManagerAPI calls.
     */
    public static String thirdGatewayAPIOID = "thirdsGatewayBZD";

    /**
     * Each call returns a new manager, unlike the shared stats instance in P12DStatsFactoryAPI.
     */
    public static P12DThirdsGatewayManagerAPI getThirdGatewayManagerAPI() {
    	return new P12DThirdsGatewayManagerAPI(thirdGatewayAPIOID);
    }

    public static P12DThirdsGatewayManagerAPI getThirdGatewayManagerAPIByOID(String bzdOid) {
        return(new P12DThirdsGatewayManagerAPI(bzdOid));
    }

}
