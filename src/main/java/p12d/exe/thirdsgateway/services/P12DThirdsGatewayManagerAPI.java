/*
 * Client-side facade for reading, writing and deleting entries in a thirds registry through a
 * business delegate. Each method resolves the delegate via the inherited getBzd with the oid given
 * at construction and calls the matching do method with its arguments unchanged. It wraps the
 * outcome in a new OperationResult rather than returning the delegate's result or throwing. On
 * success resultadoOK is true and returnValue holds the result serialized with toXML, or null when
 * the delegate returned null. On a BzdConfigException or XOMarshallerException, resultadoOK is
 * false and returnValue holds the exception message, so callers must check resultadoOK before
 * reading returnValue as XML.
 */
package p12d.exe.thirdsgateway.services;

import com.ejie.r01f.businessdelegate.BzdConfigException;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.thirdsgateway.objects.RegistryItem;
import p12f.exe.thirdsgateway.objects.ThirdData;
import p12f.exe.thirdsgateway.objects.ThirdsRegistryOperationResult;
import p12f.exe.thirdsgateway.objects.config.ThirdsRegistryConfiguration;

public class P12DThirdsGatewayManagerAPI
	   extends P12DThirdsGatewayManagerBaseAPI {
    private static final Logger log = LoggerFactory.getLogger(P12DThirdsGatewayManagerAPI.class);

    /**
     * Package-private: outside this package, instances come from P12DThirdsGatewayFactoryAPI.
     */
    P12DThirdsGatewayManagerAPI(String newOid) {
		super(newOid);
	}

    public OperationResult getFromThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final ThirdData thirdData) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DThirdGatewayManagerAPI.getFromThirdRecord <<<<<<<<<<<<<<<<<");

        OperationResult operationResult = new OperationResult();
        try {
	        final P12DThirdsGatewayManagerBzd thirdsGatewayBzd = (P12DThirdsGatewayManagerBzd) this.getBzd();
	        // A BzdConfigException can come from this call as well as from the lookup, since the
	        // delegate interface declares it on every method; both land in the same catch.
	        final ThirdsRegistryOperationResult result = thirdsGatewayBzd.doGetFromThirdsRecord(ctx, registroTerceros, thirdData);
	        if (result != null) {
	        	// toXML is the only source of XOMarshallerException in this block; if it fails,
	        	// the delegate's result is dropped and only the message is reported.
	        	operationResult.resultado.returnValue = result.toXML();
	        } else {
		        operationResult.resultado.returnValue = null;
	        }

	        // Set even when the delegate returned null, so resultadoOK true with a null
	        // returnValue is a valid outcome.
	        operationResult.resultado.resultadoOK = true;
        } catch (BzdConfigException e) {
        	// Unchecked exceptions, including a ClassCastException from the cast above, are not
        	// caught here and reach the caller.
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		} catch (XOMarshallerException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		}

		return operationResult;
    }

    public OperationResult putInThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final RegistryItem registro) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DThirdGatewayManagerAPI.setInThirdRecord <<<<<<<<<<<<<<<<<");

        OperationResult operationResult = new OperationResult();
        try {
	        final P12DThirdsGatewayManagerBzd thirdsGatewayBzd = (P12DThirdsGatewayManagerBzd) this.getBzd();
	        final ThirdsRegistryOperationResult result = thirdsGatewayBzd.doPutInThirdsRecord(ctx, registroTerceros, registro);
	        if (result != null) {
	        	operationResult.resultado.returnValue = result.toXML();
	        } else {
		        operationResult.resultado.returnValue = null;
	        }

	        operationResult.resultado.resultadoOK = true;
        } catch (BzdConfigException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		} catch (XOMarshallerException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		}

		return operationResult;
    }

    /**
     * Same flow as the three-argument overload, except that variableId is forwarded to the
     * delegate's four-argument doPutInThirdsRecord.
     */
    public OperationResult putInThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final String variableId, final RegistryItem registro) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DThirdGatewayManagerAPI.setInThirdRecord <<<<<<<<<<<<<<<<<");

        OperationResult operationResult = new OperationResult();
        try {
	        final P12DThirdsGatewayManagerBzd thirdsGatewayBzd = (P12DThirdsGatewayManagerBzd) this.getBzd();
	        final ThirdsRegistryOperationResult result = thirdsGatewayBzd.doPutInThirdsRecord(ctx, registroTerceros, variableId, registro);
	        if (result != null) {
	        	operationResult.resultado.returnValue = result.toXML();
	        } else {
		        operationResult.resultado.returnValue = null;
	        }


	        operationResult.resultado.resultadoOK = true;
        } catch (BzdConfigException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		} catch (XOMarshallerException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		}

		return operationResult;
    }

    public OperationResult deleteFromThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final ThirdData thirdData) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DThirdGatewayManagerAPI.deleteFromThirdsRecord <<<<<<<<<<<<<<<<<");

        OperationResult operationResult = new OperationResult();
        try {
	        final P12DThirdsGatewayManagerBzd thirdsGatewayBzd = (P12DThirdsGatewayManagerBzd) this.getBzd();
	        final ThirdsRegistryOperationResult result = thirdsGatewayBzd.doDeleteFromThirdsRecord(ctx, registroTerceros, thirdData);
	        if (result != null) {
	        	operationResult.resultado.returnValue = result.toXML();
	        } else {
		        operationResult.resultado.returnValue = null;
	        }

	        operationResult.resultado.resultadoOK = true;
	        // Returning inside the try gives the same result as falling through to the final
	        // return.
	        return operationResult;
        } catch (BzdConfigException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		} catch (XOMarshallerException e) {
        	operationResult.resultado.resultadoOK = false;
        	operationResult.resultado.returnValue=e.getMessage();
		}

		return operationResult;
    }
}
