/*
 * Forwards payment operations to the business delegate returned by the base class's getBzd() and
 * packs each outcome into a new OperationResult: resultado.resultadoOK tells success,
 * resultado.returnValue holds the result's toXML() text or an error message, so callers must test
 * the flag before parsing. The securityContext stored by init is the only state shared between
 * calls. When it is non-null, the operations that read it call the delegate overload taking it, so
 * init must precede them. Receipt and refund calls take their context as an argument instead.
 * Other methods write to a servlet response, printing HTML from SenderHelper or redirecting to the
 * gateway URL configured under "p12dt".
 */
package p12d.exe.pasarelapagos.services;

import com.ejie.r01f.businessdelegate.BzdConfigException;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.exceptions.InitializationErrorException;
import p12f.exe.pasarelapagos.exceptions.PaymentRefundException;
import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.helpers.SenderHelper;
import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.objects.NRCValidationResponse;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PaymentStateData;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.SignedAuth;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.paymentreceipt.PaymentReceiptOperationResult;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.objects.validation.ValidationResultOnError;
import p12f.exe.pasarelapagos.paymentrefunds.PaymentRefundData;
import p12f.exe.pasarelapagos.paymentrefunds.PaymentRefundErrors;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;
import p12f.exe.pasarelapagos.transformer.ObjectTransformer;
import p12f.exe.pasarelapagos.transformer.ObjectTransformerException;

/**
 * The constructor is package-private, so instances can only be created from code in this package.
 * The delegate cast to P12DPaymentManagerBzd in every operation comes from the inherited getBzd().
 */
public class P12DPaymentManagerAPI extends P12DPaymentManagerBaseAPI {
	private static final Logger log = LoggerFactory.getLogger(P12DPaymentManagerAPI.class);
	/*---------------------------------------------------------------------------------------------------------
	 Object model
	 ---------------------------------------------------------------------------------------------------------*/
	private SecurityContext securityContext = null;
	
	/*---------------------------------------------------------------------------------------------------------
	 Constructors
	 ---------------------------------------------------------------------------------------------------------*/
	P12DPaymentManagerAPI(final String newOid) {
		// The oid is handed to the base class unchanged, and this class keeps no copy of it.
		super(newOid);
	}
	/*---------------------------------------------------------------------------------------------------------
	 Api operations
	 ---------------------------------------------------------------------------------------------------------*/

	public void init(final SecurityContext securityContext) {
		// The stored context is not validated. Passing null sends later calls back to the delegate
		// overloads that take no context, and the value stays in effect for every later call on
		// this instance.
		this.securityContext = securityContext;
	}
	
	/**
	 * Inicializa pago
	 * @param paymentRequest datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializePayment(final PaymentRequestData paymentRequest) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializePayment <<<<<<<<<<<<<<<<<");

		// The result object is built before the try, so every caught failure still returns it. The
		// fields are filled in place rather than by throwing.
		OperationResult operationResult = new OperationResult();
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentRequestData paymentRequestInitialized;
			
			// A null context here means init was never called or was given null. In that case the
			// plain delegate overload runs and no security context is sent.
			if (this.securityContext != null) {
				paymentRequestInitialized = paymentManagerBzd.doExecInitializePayment(this.securityContext,paymentRequest);
			}
			else {
				paymentRequestInitialized = paymentManagerBzd.doExecInitializePayment(paymentRequest);
			}
			
			operationResult.resultado.resultadoOK = true;
			// If toXML fails after the flag was set to true, the XOMarshallerException handler
			// below resets it to false. A caller never sees true with an error text.
			operationResult.resultado.returnValue = paymentRequestInitialized.toXML();
		} catch (PaymentRequestException e) {
			// Only the three checked exceptions listed here are turned into a failed result. A
			// runtime exception from the delegate or from the returned object propagates out of
			// this method.
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		}

		return operationResult;
	}
	
	/**
	 * Inicializa pago
	 * @param gatewayData datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializePayment(final PaymentGatewayData gatewayData) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializePayment <<<<<<<<<<<<<<<<<");

		// Same flow as the PaymentRequestData overload, but the delegate returns an initialized
		// PaymentGatewayData. That is the same type that sendUsingPost and sendUsingGet take to
		// build the call to the gateway.
		OperationResult operationResult = new OperationResult();
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentGatewayData paymentRequestInitialized;
			
			if (this.securityContext != null) {
				paymentRequestInitialized = paymentManagerBzd.doExecInitializePayment(this.securityContext,gatewayData);
			}
			else {
				paymentRequestInitialized = paymentManagerBzd.doExecInitializePayment(gatewayData);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentRequestInitialized.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			// The stack trace goes to standard error in addition to the message stored in
			// returnValue. Among the initialize operations, only this overload prints it.
			e.printStackTrace();
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		}

		return operationResult;
	}
	
	
	/**
	 * Inicializa y registra el pago
	 * @param paymentRequest datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializeAndRegisterPayment(final PaymentRequestData paymentRequest,final ProtocolData protocolData,final PresentationData presentationData) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializeAndRegisterPayment <<<<<<<<<<<<<<<<<");

		// The delegate both initializes and registers the payment and returns the resulting
		// PaymentData as XML. Unlike initializePayment, a final catch-all below also turns runtime
		// exceptions into a failed result.
		OperationResult operationResult = new OperationResult();
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentData paymentInitialized;
			
			if (this.securityContext != null) {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndRegisterPayment(this.securityContext,paymentRequest,protocolData,presentationData);
			}
			else {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndRegisterPayment(paymentRequest,protocolData,presentationData);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentInitialized.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (Exception e) {
			// getLocalizedMessage can return null for exceptions created without a message, so
			// returnValue may be null on this path.
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getLocalizedMessage();			
		}

		return operationResult;
	}
	
	/**
	 * Inicializa y registra el pago definitivamente si la inicialización del pago es correcta.
	 * @param paymentRequest datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializeAndRegisterPaymentIfInitializationIsOk(final PaymentRequestData paymentRequest,final ProtocolData protocolData,final PresentationData presentationData) {
		// The log line reads initializeAndRegisterPaymentForPOS rather than this method's name, so
		// that text is what appears in the logs for these calls.
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializeAndRegisterPaymentForPOS <<<<<<<<<<<<<<<<<");

		OperationResult operationResult = new OperationResult();
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentData paymentInitialized;
			
			// Whether initialization counts as correct is decided inside the delegate. This method
			// only relays the PaymentData it returns, or the exception it throws.
			if (this.securityContext != null) {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndRegisterPaymentIfInitializationIsOk(this.securityContext,paymentRequest,protocolData,presentationData);
			}
			else {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndRegisterPaymentIfInitializationIsOk(paymentRequest,protocolData,presentationData);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentInitialized.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (Exception e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getLocalizedMessage();
		}

		return operationResult;
	}
	
	/**
	 * Inicializa y realiza el pago del pago
	 * @param paymentRequest datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializeAndPay(final PaymentRequestData paymentRequest,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth,final PresentationData presentationData) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializeAndPay <<<<<<<<<<<<<<<<<");

		// Account data and signed authorization are forwarded with the request. There is no
		// catch-all here, so any runtime exception reaches the caller.
		OperationResult operationResult = new OperationResult();
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentData paymentInitialized;
			
			if (this.securityContext != null) {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndPay(this.securityContext,paymentRequest,protocolData,accountData,signedAuth,presentationData);
			}
			else {
				paymentInitialized = paymentManagerBzd.doExecInitializeAndPay(paymentRequest,protocolData,accountData,signedAuth,presentationData);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentInitialized.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		}

		return operationResult;
	}

	/**
	 * Inicializa y realiza el pago del pago
	 * @param paymentRequest datos para la inicialización del pago
	 * @return
	 */
	public OperationResult initializeAndPay(final PaymentRequestData paymentRequest,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.initializeAndPay <<<<<<<<<<<<<<<<<");

		// Unlike the overload that takes PresentationData, the delegate returns raw XML text here.
		// Its type is only learned by trying to parse it below.
		OperationResult operationResult = new OperationResult();
		try {
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			String result;

			if (this.securityContext != null) {
				result = paymentManagerBzd.doExecInitializeAndPay(this.securityContext,paymentRequest,protocolData,accountData,signedAuth);
			}
			else {
				result = paymentManagerBzd.doExecInitializeAndPay(paymentRequest,protocolData,accountData,signedAuth);
			}

			// The text is first read as PaymentData. A ClassCastException means it unmarshalled to
			// some other type, and it is then re-read as ValidationResultOnError.
			try {
				// El resultado es el PaymentData del pago
				PaymentData paymentInitialized = PaymentData.getObject(result);
				
				// If the toXML call below fails, the outer XOMarshallerException handler resets
				// the flag to false and stores that error's message.
				operationResult.resultado.resultadoOK = true;
				operationResult.resultado.returnValue = paymentInitialized.toXML();
			}
			catch(ClassCastException e) {
				// El resultado contiene un conjunto de errores de validación
				ValidationResultOnError validationErrors = ValidationResultOnError.getObject(result);
				
				try {
					// The flag is set before marshalling, so it stays false even when the fallback
					// message replaces the validation XML.
					operationResult.resultado.resultadoOK = false;
					operationResult.resultado.returnValue = validationErrors.toXML();
				} catch (XOMarshallerException e1) {
					operationResult.resultado.returnValue = e1.getDetailedMessage();
				}
			} 
		} catch (InitializationErrorException e) {
			// The exception's validation list is wrapped in the same ValidationResultOnError that
			// the delegate can return as text. Callers therefore receive one XML shape for
			// validation failures, whichever way they were reported.
			operationResult.resultado.resultadoOK = false;
			ValidationResultOnError validationErrors = new ValidationResultOnError(e.getErrorValidations());
			
			try {
				operationResult.resultado.returnValue = validationErrors.toXML();
			} catch (XOMarshallerException e1) {
				// If even the error list cannot be marshalled, the message comes from the original
				// initialization exception, not from the marshalling one.
				operationResult.resultado.returnValue = e.getDetailedMessage();
			}
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		}

		return operationResult;
	}
	
	/**
	 * Obtener el estado del pago a partir de un NRC
	 * @param nrc
	 * @return
	 */
	public OperationResult getPaymentStateDataByNRC(final String nrc) throws PaymentRequestException {
		// The state lookups report getMessage rather than getDetailedMessage. They also catch
		// NullPointerException, which covers a null PaymentStateData reaching toXML; since such
		// messages may be null, returnValue can be null on failure.
		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentStateDataByNRC ::::::::::::");

		OperationResult operationResult = new OperationResult();
		
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentStateData paymentStateData;
			
			if (this.securityContext != null) {
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByNRC(this.securityContext,nrc);
			}
			else {
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByNRC(nrc);
			}
			
			operationResult.resultado.resultadoOK = true;
			// Success carries the PaymentStateData serialized as XML. The NRC is passed through
			// unchecked, so a null or malformed value is judged by the delegate.
			operationResult.resultado.returnValue = paymentStateData.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}

		return operationResult;
	}


	/**
	 * Obtener el estado del pago a partir de un CSB
	 * @param csb
	 * @return
	 */
	public OperationResult getPaymentStateDataByCSB(final String csb) throws PaymentRequestException {
		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentStateDataByCSB ::::::::::::");

		OperationResult operationResult = new OperationResult();
		
		try {
			// This debug logging sits in its own try, so any exception while logging only prints a
			// stack trace and does not stop the lookup that follows.
			log.debug(">> P12 CLIENT : P12DPaymentManagerAPI.getPaymentStateDataByCSB <<<<<<<<<<<<<<<<<");
			if (csb != null)
				log.debug("CSB is: {}",csb);
			else
				log.debug("CSB is null");
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The lookup runs whether or not the CSB was null; the delegate decides how to treat it.
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentStateData paymentStateData;
			
			if (this.securityContext != null) {
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByCSB(this.securityContext,csb);
			}
			else {
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByCSB(csb);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentStateData.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}

		return operationResult;
	}
	
	/**
	 * Obtener el estado del pago a partir de un CSB
	 * @param csb
	 * @param includeMetaData - determina si se debe incluir en la respuesta los meta datos del pago
	 * @return
	 */
	public OperationResult getPaymentStateDataByCSB(final String csb, boolean includeMetaData) throws PaymentRequestException {
		// includeMetaData is passed straight to the delegate, which decides whether the returned
		// state carries the payment's metadata. Unlike the one-argument overload, no CSB debug
		// logging is done.
		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentStateDataByCSB ::::::::::::");
		OperationResult operationResult = new OperationResult();
		
		try {
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			PaymentStateData paymentStateData;
			
			if (this.securityContext != null)
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByCSB(this.securityContext,csb,includeMetaData);
			else
				paymentStateData = paymentManagerBzd.doExecGetPaymentStateDataByCSB(csb,includeMetaData);
						
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = paymentStateData.toXML();
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
	
		return operationResult;
	}
	
	/**
	 * Comprueba la validez del NRC
	 * @param peticionPago
	 * @param nrc
	 * @return
	 */
	public OperationResult isValidNRC(final PeticionPago peticionPago, final String nrc) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.checkNRC <<<<<<<<<<<<<<<<<");

		OperationResult operationResult = new OperationResult();
		// BzdConfigException keeps its detailed message, while every other exception, runtime ones
		// included, is reported through toString below.
		try {
			// Delegar en el BzD la ejecución de la operación
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			NRCValidationResponse checkNRCResult = new NRCValidationResponse();
			
			if (this.securityContext != null) {
				checkNRCResult = paymentManagerBzd.doExecIsValidNRC(this.securityContext,peticionPago,nrc);
			}
			else {
				checkNRCResult = paymentManagerBzd.doExecIsValidNRC(peticionPago,nrc);
			}
			
			operationResult.resultado.resultadoOK = true;
			operationResult.resultado.returnValue = checkNRCResult.toXML();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (Exception e) {
			operationResult.resultado.resultadoOK = false;
			// Throwable.toString gives the class name, followed by the message when there is one.
			// So returnValue is never null here, even when getMessage would be.
			operationResult.resultado.returnValue = e.toString();
		}
		return operationResult;
	}
	
		
	/**
	 * The oids string and language go to SenderHelper together with the configured gateway URL,
	 * and the HTML it returns becomes the response body. The operation label reuses
	 * "sendUsingPost".
	 */
	public OperationResult postPaymentCareChartList(final String oids, final String idioma, final HttpServletRequest request, final HttpServletResponse response) {
		
		OperationResult operationResult = new OperationResult();
		operationResult.operationData.function = "sendUsingPost";

		PrintWriter out = null ;
		
			try {
			    // The no-cache headers stop the browser from replaying a stale generated page.
			    // They are set before getWriter so they are in place before any body is written.
			    response.setHeader("expires", "0");
			    response.setHeader("Pragma","no-cache");
			    response.setHeader("Cache-Control", "no-cache");
		          
				out = response.getWriter();
				
				// The gateway URL is read from the "p12dt" properties under urls/urlPasarela, the
				// same key that sendUsingPost and sendUsingGet use by default.
				String paymentGatewayURI = XMLProperties.get("p12dt", "urls/urlPasarela");

				String code = SenderHelper.getHTMLJustificantePostCodeByOids(oids,idioma,paymentGatewayURI);
				out.println(code);
				out.flush();
				// On success returnValue is left unset, because the real output is the HTML
				// already written to the response.
				operationResult.resultado.resultadoOK = true;
			} catch (java.io.IOException ex) {
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = ex.getMessage();
				ex.printStackTrace();
			}
			finally {
				// The writer is closed even after an IOException, which ends the response. The
				// caller cannot write further output to it after this returns.
				if (out!=null)
					out.close();
			}

		return operationResult;
	}
	
	/**
	 * Llama a la pasarela de Pagos mediante el método POST
	 * @param gatewayData
	 * @param request
	 * @param response
	 * @return
	 */
	public OperationResult sendUsingPost(final PaymentGatewayData gatewayData, final HttpServletRequest request, final HttpServletResponse response) {
		// Convenience overload that fills in the configured gateway URL and otherwise behaves
		// exactly like the four-argument version.
		return this.sendUsingPost(XMLProperties.get("p12dt", "urls/urlPasarela"),gatewayData,request,response);
	}
	/**
	 * Lets the caller target a URL other than the configured one. The headers, writer handling and
	 * result are the same as in postPaymentCareChartList.
	 */
	public OperationResult sendUsingPost(final String url, final PaymentGatewayData gatewayData, final HttpServletRequest request, final HttpServletResponse response) {
		
		OperationResult operationResult = new OperationResult();
		operationResult.operationData.function = "sendUsingPost";

		PrintWriter out = null ;
		
			try {
			    response.setHeader("expires", "0");
			    response.setHeader("Pragma","no-cache");
			    response.setHeader("Cache-Control", "no-cache");
		          
				out = response.getWriter();

				// SenderHelper builds the HTML from the gateway data and the target URL. This
				// method only prints it, so the markup itself is defined there.
				String code = SenderHelper.getHTMLPostCode(gatewayData,url);
				out.println(code);
				out.flush();
				operationResult.resultado.resultadoOK = true;
			} catch (java.io.IOException ex) {
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = ex.getMessage();
				ex.printStackTrace();
			}
			finally {
				if (out!=null)
					out.close();
			}

		return operationResult;
	}
	
	/**
	 * Llama a la pasarela de pagos mediante un GET
	 * @param gatewayData
	 * @param request
	 * @param response
	 * @return
	 */
	public OperationResult sendUsingGet(final PaymentGatewayData gatewayData, final HttpServletRequest request, final HttpServletResponse response) {
		OperationResult operationResult = new OperationResult();
		operationResult.operationData.function = "sendByGet";

		try {
			// The gatewayVersion attribute node is looked up twice, once to test for presence and
			// once to read it. A missing attribute leaves the version null, which falls to the
			// version-2 branch.
			String gatewayVersion = null;
			if(XMLProperties.getPropertyNode("p12dt", "urls/@gatewayVersion") != null)
				gatewayVersion = XMLProperties.getPropertyNode("p12dt", "urls/@gatewayVersion").getNodeValue();
			// Only the value "1", in any letter case, selects the version-1 URL. Any other value,
			// or none, builds the version-2 URL.
			if(gatewayVersion != null && gatewayVersion.equalsIgnoreCase("1")) { //pasarela de pagos versión 1
				String url = XMLProperties.get("p12dt", "urls/urlPasarela");
				// Version 1 takes only the first key of peticionesPago, in the map's iteration
				// order. An empty map makes next() throw NoSuchElementException, which is not
				// caught here.
				String oidVersion2 = gatewayData.paymentRequestData.peticionesPago.keySet().iterator().next();
				// The oid is converted by ObjectTransformer before use, and a failed conversion is
				// reported through the ObjectTransformerException handler below.
				String oidVersion1 = new ObjectTransformer().getOldOIDFormat(oidVersion2);
				// For a configured URL U and converted oid X, the redirect goes to
				// U?module=ia&pagoID=X, with X appended without URL encoding.
				url +="?module=ia&pagoID=" + oidVersion1;
				response.sendRedirect(url);
			} else { //pasarela de pagos versión 2
				String oids = "";
				// Every key gets a trailing comma, so keys A and B yield "A,B,". Unlike the XML
				// parameters below, this list is appended without URL encoding.
				Iterator<String> oidsSet = gatewayData.paymentRequestData.peticionesPago.keySet().iterator();
				while(oidsSet.hasNext()) {
					oids += oidsSet.next() + ",";
				}
				String url = XMLProperties.get("p12dt", "urls/urlPasarela");
				url = url + "?module=IU";
				url += "&p12iOidsPago=" + oids;
				// The presentation and protocol XML are URL-encoded as ISO-8859-1 before being
				// appended. A failure in either toXML call is reported through the
				// XOMarshallerException handler.
				url += "&p12iPresentationRequestData=" + URLEncoder.encode(gatewayData.presentationData.toXML(),StandardCharsets.ISO_8859_1);
				url += "&p12iProtocolData=" + URLEncoder.encode(gatewayData.protocolData.toXML(),StandardCharsets.ISO_8859_1);
				response.sendRedirect(url);
			}
			
			// The flag is set only after sendRedirect returns. An IOException from the redirect
			// leaves it false, with the exception's message as returnValue.
			operationResult.resultado.resultadoOK = true;
		} catch (IOException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (ObjectTransformerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
	}
	
	
	/*---------------------------------------------------------------------------------------------------------
	 Specific operations
	 ---------------------------------------------------------------------------------------------------------*/
	/**
	 * Obtener un justificante desde el registro
	 * @return OperationResult con el estado de la operación junto con el resultado (recibo)
	 */
	public OperationResult getPaymentReceipt(final SecurityContext scx,final List<String> paymentOids) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentReceipt <<<<<<<<<<<<<<<<<");

		OperationResult operationResult = new OperationResult();
		try {
			// A null list and an empty list are both rejected with the same "paymentOids parameter
			// is NULL" text, before the delegate is ever obtained.
			if (paymentOids != null && paymentOids.size() != 0) {
				// Delegar en el BzD la ejecución de la operación
				P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
				
				// The context comes from the argument, not from init. The oids are joined into one
				// comma-separated string by _getOidsAsString, which needs the non-empty list
				// checked above.
				PaymentReceiptOperationResult result = paymentManagerBzd.doExecGetPaymentReceipt(scx,
																								 this._getOidsAsString(paymentOids));
				// Return the operation result
				if (result != null && !"".equals(result)) {
					operationResult.resultado.resultadoOK = true;
					operationResult.resultado.returnValue = result.toXML();
				} else {
					// When the delegate returns null, the result is marked failed and returnValue
					// stays unset.
					operationResult.resultado.resultadoOK = false;
				}
			}
			else {
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "paymentOids parameter is NULL";
			}
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (Exception e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}

		return operationResult;
	}
	
	/**
	 * Obtener un justificante desde el registro
	 * @return OperationResult cuyo resultado informa si se registró correctamente el callback url
	 */
	public OperationResult getPaymentReceipt(final SecurityContext scx,final Url urlCallBack,final List<String> paymentOids) {
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentReceipt <<<<<<<<<<<<<<<<<");

		OperationResult operationResult = new OperationResult();
		try {
			if (paymentOids != null && paymentOids.size() != 0) {
				// Delegar en el BzD la ejecución de la operación
				P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
				
				// This overload passes a callback URL along with the oids. The delegate answers
				// with a request oid rather than a receipt.
				String requestOid = paymentManagerBzd.doExecGetPaymentReceipt(scx,
																			  urlCallBack,
																			  this._getOidsAsString(paymentOids));
				// Return the operation result
				if (requestOid != null && !"".equals(requestOid)) {
					operationResult.resultado.resultadoOK = true;
				} else {
					operationResult.resultado.resultadoOK = false;
				}
				// The request oid is stored in both branches, so a failed call passes back
				// whatever null or empty value the delegate gave.
				operationResult.resultado.returnValue = requestOid;
			}
			else {
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "paymentOids parameter is NULL";
			}
		} catch (PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (Exception e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}

		return operationResult;
	}
	
	/**
	 * Devolver un pago
	 * @return OperationResult cuyo resultado informa de OID de devolución y los oid's de los pagos devueltos
	 */
	public OperationResult refundPaymentData(final SecurityContext scx,final PaymentRefundData paymentRefundData) {
		// The refund uses the context given as an argument and ignores the one stored by init.
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.refundPayment <<<<<<<<<<<<<<<<<");
		OperationResult operationResult = new OperationResult();
		
		try {
			P12DPaymentManagerBzd paymentManagerBzd = (P12DPaymentManagerBzd)this.getBzd();
			String result = null;
			
			// Delegar en el BzD la ejecución de la operación
			result = paymentManagerBzd.doExecRefundPaymentData(scx,
													   		   paymentRefundData);
			// As in initializeAndPay, the delegate's text is first read as PaymentRefundData. A
			// ClassCastException sends it down the path that reads it as PaymentRefundErrors.
			try {
				// El resultado es el OID de la operación y los OID's de los pagos (PaymentRefund.toXML())
				PaymentRefundData paymentRefund = PaymentRefundData.getObject(result);
				
				operationResult.resultado.resultadoOK = true;
				operationResult.resultado.returnValue = paymentRefund.toXML();
			}
			catch(ClassCastException e) {
				// El resultado contiene un conjunto de errores de la operación
				PaymentRefundErrors refundErrors = PaymentRefundErrors.getObject(result);
				
				try {
					operationResult.resultado.resultadoOK = false;
					operationResult.resultado.returnValue = refundErrors.toXML();
				} catch (XOMarshallerException e1) {
					operationResult.resultado.returnValue = e1.getDetailedMessage();
				}
			}
		} catch (PaymentRefundException e) {
			// The exception is turned into a one-entry PaymentRefundErrors holding its error
			// number as text and its localized message, so callers get the same XML shape as
			// errors the delegate returns.
			operationResult.resultado.resultadoOK = false;
			PaymentRefundErrors refundErrors = new PaymentRefundErrors();
			refundErrors.addRefundError(String.valueOf(e.getErrorNumber()),e.getLocalizedMessage());
			
			try {
				operationResult.resultado.returnValue = refundErrors.toXML();
			} catch (XOMarshallerException e1) {
				// If the error list cannot be marshalled, the refund exception's detailed message
				// is stored instead, and the flag stays false.
				operationResult.resultado.returnValue = e.getDetailedMessage();
			}
		} catch (XOMarshallerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getDetailedMessage();
		}

		return operationResult;
	}
	
	
	/*---------------------------------------------------------------------------------------------------------
	 Helpers
	 ---------------------------------------------------------------------------------------------------------*/
	private String _getOidsAsString(final List<String> oids) {
		// A comma is put before every oid and the first character is then dropped, so ["A","B"]
		// becomes ",A,B" and then "A,B". An empty list would make substring(1) throw, which is why
		// both callers check for an empty list first.
		StringBuilder sb = new StringBuilder();
		for(String s : oids) {
			sb.append(",");
			sb.append(s);
		}
		return sb.substring(1);
	}

}
