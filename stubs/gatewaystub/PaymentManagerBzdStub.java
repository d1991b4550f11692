/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD de pagos del módulo rpcCoreDaemon, en memoria.
 * No es la pasarela real: guarda cada peticionPago que se inicializa y responde desde lo que tiene.
 */
package gatewaystub;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p12d.exe.pasarelapagos.services.P12DPaymentManagerBzd;
import p12f.exe.pasarelapagos.exceptions.InitializationErrorException;
import p12f.exe.pasarelapagos.exceptions.PaymentRefundException;
import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.objects.NRCValidationResponse;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PaymentStateData;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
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
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;

public class PaymentManagerBzdStub implements P12DPaymentManagerBzd {
	/** Pagos por id de peticionPago */
	static final Map<String,PaymentData> PAYMENTS = new ConcurrentHashMap<String,PaymentData>();

	// INICIALIZACION Y REGISTRO --------------------------------------------------------------------
	@Override
	public PaymentRequestData doExecInitializePayment(final PaymentRequestData paymentRequestData) throws PaymentRequestException {
		if (_sinPeticiones(paymentRequestData)) {
			throw new PaymentRequestException(SIN_PETICIONES);
		}
		for (PeticionPago peticion : paymentRequestData.peticionesPago.values()) {
			PaymentData payment = new PaymentData();
			payment.oid = peticion.id;
			payment.estado = "INICIALIZADO";
			payment.fecha = new Date();
			payment.peticionPago = peticion;
			PAYMENTS.put(peticion.id,payment);
		}
		return paymentRequestData;
	}
	@Override
	public PaymentGatewayData doExecInitializePayment(final PaymentGatewayData paymentGatewayData) throws PaymentRequestException {
		doExecInitializePayment(paymentGatewayData.paymentRequestData);
		return paymentGatewayData;
	}
	@Override
	public PaymentData doExecInitializeAndRegisterPayment(final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final PresentationData presentationData) throws PaymentRequestException {
		PaymentData payment = PAYMENTS.get(doExecInitializePayment(paymentRequestData).peticionesPago.keySet().iterator().next());
		payment.estado = "REGISTRADO";
		return payment;
	}
	@Override
	public PaymentData doExecInitializeAndRegisterPaymentIfInitializationIsOk(final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final PresentationData presentationData) throws PaymentRequestException {
		List<String> errors = _validate(paymentRequestData);
		if (!errors.isEmpty()) throw new PaymentRequestException(String.join(";",errors));
		return doExecInitializeAndRegisterPayment(paymentRequestData,protocolData,presentationData);
	}

	// PAGO -----------------------------------------------------------------------------------------
	@Override
	public PaymentData doExecInitializeAndPay(final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth,final PresentationData presentationData) throws PaymentRequestException {
		PaymentData payment = doExecInitializeAndRegisterPaymentIfInitializationIsOk(paymentRequestData,protocolData,presentationData);
		payment.estado = "PAGADO";
		payment.nrc = "NRC" + payment.oid;
		if (presentationData instanceof PresentationRequestData && !((PresentationRequestData)presentationData).paymentModes.isEmpty()) {
			payment.modoPago = ((PresentationRequestData)presentationData).paymentModes.keySet().iterator().next();
		}
		return payment;
	}
	@Override
	public String doExecInitializeAndPay(final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth) throws PaymentRequestException, InitializationErrorException {
		if (_sinPeticiones(paymentRequestData)) {
			throw new InitializationErrorException(SIN_PETICIONES);
		}
		try {
			List<String> errors = _validate(paymentRequestData);
			if (!errors.isEmpty()) return new ValidationResultOnError(errors).toXML();
			return doExecInitializeAndPay(paymentRequestData,protocolData,accountData,signedAuth,null).toXML();
		} catch (XOMarshallerException ex) {
			throw new PaymentRequestException(ex.getMessage());
		}
	}

	// ESTADO ---------------------------------------------------------------------------------------
	@Override
	public PaymentStateData doExecGetPaymentStateDataByNRC(final String nrc) throws PaymentRequestException {
		for (PaymentData payment : PAYMENTS.values()) {
			if (nrc != null && nrc.equals(payment.nrc)) return _state(payment,false);
		}
		throw new PaymentRequestException("No hay ningun pago con el NRC " + nrc);
	}
	@Override
	public PaymentStateData doExecGetPaymentStateDataByCSB(final String csb) throws PaymentRequestException {
		return doExecGetPaymentStateDataByCSB(csb,false);
	}
	@Override
	public PaymentStateData doExecGetPaymentStateDataByCSB(final String csb,final boolean withDetails) throws PaymentRequestException {
		return _state(_payment(csb),withDetails);
	}
	@Override
	public NRCValidationResponse doExecIsValidNRC(final PeticionPago peticionPago,final String nrc) {
		NRCValidationResponse response = new NRCValidationResponse();
		response.nrc = nrc;
		PaymentData payment = PAYMENTS.get(peticionPago.id);
		response.valido = payment != null && nrc != null && nrc.equals(payment.nrc);
		return response;
	}

	// JUSTIFICANTES Y DEVOLUCIONES -----------------------------------------------------------------
	@Override
	public PaymentReceiptOperationResult doExecGetPaymentReceipt(final SecurityContext securityContext,final String oidPago) throws PaymentRequestException {
		PaymentReceiptOperationResult result = new PaymentReceiptOperationResult();
		for (String oid : oidPago.split(",")) {
			PaymentData payment = _payment(oid);
			if (payment.nrc == null) throw new PaymentRequestException("El pago " + oid + " no esta pagado");
			result.payments.add(payment);
		}
		return result;
	}
	@Override
	public String doExecGetPaymentReceipt(final SecurityContext securityContext,final Url urlPublic,final String oidPago) throws PaymentRequestException {
		return "JUSTIFICANTE-" + doExecGetPaymentReceipt(securityContext,oidPago).payments.size() + "-" + oidPago.replace(',','-');
	}
	@Override
	public String doExecRefundPaymentData(final SecurityContext securityContext,final PaymentRefundData paymentRefundData) throws PaymentRefundException {
		if (paymentRefundData.paymentOids == null || paymentRefundData.paymentOids.isEmpty()) throw new PaymentRefundException("No se indica ningun pago a devolver");
		PaymentRefundErrors errors = new PaymentRefundErrors();
		for (String oid : paymentRefundData.paymentOids) {
			PaymentData payment = PAYMENTS.get(oid);
			if (payment == null || !"PAGADO".equals(payment.estado)) errors.addRefundError("1","El pago " + oid + " no se puede devolver");
		}
		try {
			if (!errors.refundErrors.isEmpty()) return errors.toXML();
			for (String oid : paymentRefundData.paymentOids) PAYMENTS.get(oid).estado = "DEVUELTO";
			paymentRefundData.oid = "DEV-" + String.join("-",paymentRefundData.paymentOids);
			return paymentRefundData.toXML();
		} catch (XOMarshallerException ex) {
			throw new PaymentRefundException(ex.getMessage());
		}
	}

	// CON CONTEXTO DE SEGURIDAD: las mismas operaciones ----------------------------------------------
	@Override
	public PaymentRequestData doExecInitializePayment(final SecurityContext securityContext,final PaymentRequestData paymentRequestData) throws PaymentRequestException {
		return doExecInitializePayment(paymentRequestData);
	}
	@Override
	public PaymentGatewayData doExecInitializePayment(final SecurityContext securityContext,final PaymentGatewayData paymentGatewayData) throws PaymentRequestException {
		return doExecInitializePayment(paymentGatewayData);
	}
	@Override
	public PaymentData doExecInitializeAndRegisterPayment(final SecurityContext securityContext,final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final PresentationData presentationData) throws PaymentRequestException {
		return doExecInitializeAndRegisterPayment(paymentRequestData,protocolData,presentationData);
	}
	@Override
	public PaymentData doExecInitializeAndRegisterPaymentIfInitializationIsOk(final SecurityContext securityContext,final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final PresentationData presentationData) throws PaymentRequestException {
		return doExecInitializeAndRegisterPaymentIfInitializationIsOk(paymentRequestData,protocolData,presentationData);
	}
	@Override
	public PaymentData doExecInitializeAndPay(final SecurityContext securityContext,final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth,final PresentationData presentationData) throws PaymentRequestException {
		return doExecInitializeAndPay(paymentRequestData,protocolData,accountData,signedAuth,presentationData);
	}
	@Override
	public String doExecInitializeAndPay(final SecurityContext securityContext,final PaymentRequestData paymentRequestData,final ProtocolData protocolData,final AccountData accountData,final SignedAuth signedAuth) throws PaymentRequestException, InitializationErrorException {
		return doExecInitializeAndPay(paymentRequestData,protocolData,accountData,signedAuth);
	}
	@Override
	public PaymentStateData doExecGetPaymentStateDataByNRC(final SecurityContext securityContext,final String nrc) throws PaymentRequestException {
		return doExecGetPaymentStateDataByNRC(nrc);
	}
	@Override
	public PaymentStateData doExecGetPaymentStateDataByCSB(final SecurityContext securityContext,final String csb) throws PaymentRequestException {
		return doExecGetPaymentStateDataByCSB(csb);
	}
	@Override
	public PaymentStateData doExecGetPaymentStateDataByCSB(final SecurityContext securityContext,final String csb,final boolean withDetails) throws PaymentRequestException {
		return doExecGetPaymentStateDataByCSB(csb,withDetails);
	}
	@Override
	public NRCValidationResponse doExecIsValidNRC(final SecurityContext securityContext,final PeticionPago peticionPago,final String nrc) {
		return doExecIsValidNRC(peticionPago,nrc);
	}

	// AUXILIARES -----------------------------------------------------------------------------------
	private static final String SIN_PETICIONES = "La peticion de pago no tiene peticionesPago";

	private static boolean _sinPeticiones(final PaymentRequestData paymentRequestData) {
		return paymentRequestData == null || paymentRequestData.peticionesPago == null || paymentRequestData.peticionesPago.isEmpty();
	}
	private static PaymentData _payment(final String oid) throws PaymentRequestException {
		PaymentData payment = oid != null ? PAYMENTS.get(oid) : null;
		if (payment == null) throw new PaymentRequestException("No hay ningun pago con el codigo " + oid);
		return payment;
	}
	private static PaymentStateData _state(final PaymentData payment,final boolean withDetails) {
		PaymentStateData state = new PaymentStateData();
		state.oid = payment.oid;
		state.estado = payment.estado;
		state.nrc = payment.nrc;
		if (withDetails) state.paymentData = payment;
		return state;
	}
	/** Errores de validación: cada periodo de pago debe tener un importe positivo */
	private static List<String> _validate(final PaymentRequestData paymentRequestData) throws PaymentRequestException {
		if (_sinPeticiones(paymentRequestData)) {
			throw new PaymentRequestException(SIN_PETICIONES);
		}
		List<String> errors = new ArrayList<String>();
		for (PeticionPago peticion : paymentRequestData.peticionesPago.values()) {
			for (Object periodo : peticion.datosPago.periodosPago.values()) {
				if (((PeriodoPago)periodo).importe <= 0) errors.add("El importe del periodo " + ((PeriodoPago)periodo).id + " del pago " + peticion.id + " debe ser positivo");
			}
		}
		return errors;
	}
}
