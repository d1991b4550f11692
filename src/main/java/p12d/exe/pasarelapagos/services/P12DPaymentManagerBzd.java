package p12d.exe.pasarelapagos.services;

import p12f.exe.pasarelapagos.exceptions.InitializationErrorException;
import p12f.exe.pasarelapagos.exceptions.PaymentRefundException;
import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.objects.NRCValidationResponse;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PaymentStateData;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.SignedAuth;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.paymentreceipt.PaymentReceiptOperationResult;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.paymentrefunds.PaymentRefundData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

/**
 * Business delegate contract for the payment platform. Most operations come in pairs: one without
 * a SecurityContext, and one whose first argument is a SecurityContext carrying the user's
 * credentials. The two doExecInitializePayment single-argument overloads differ only by parameter
 * type, so passing a bare null literal is ambiguous and does not compile. The four-argument
 * doExecInitializeAndPay forms take no PresentationData, return an HTML String instead of
 * PaymentData, and also declare InitializationErrorException. doExecIsValidNRC declares no checked
 * exception in either form.
 */
public interface P12DPaymentManagerBzd {

	/**
	 * Función que inicializa un pago
	 * @param paymentRequestData los datos del pago a realizar.
	 * @return un paymentRequestData con oid asignado y un identificador de pago.
	 * @throws PaymentRequestException 
	 */
	public PaymentRequestData doExecInitializePayment(PaymentRequestData paymentRequestData) throws PaymentRequestException;	

    /**
	 * Función que inicializa un pago
	 * @param paymentGatewayData los datos del pago a realizar.
	 * @return un paymentGatewayData con los datos del pago inicializado.
	 * @throws PaymentRequestException 
	 */
	public PaymentGatewayData doExecInitializePayment(final PaymentGatewayData paymentGatewayData) throws PaymentRequestException;	
	/**
	 * Función que engloba las llamadas de initialize y register de la plataforma de pagos.
	 * Es decir, crea un pago partiendo de sus datos, definiendo presentacion y protocolo a la vez
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param presentationData la presentacion para el pago
	 * @return paymentData el pago creado
     * @throws PaymentRequestException 
	 */
	public PaymentData doExecInitializeAndRegisterPayment (PaymentRequestData paymentRequestData,
												   		   ProtocolData protocolData,
														   PresentationData presentationData) throws PaymentRequestException;
	
	/**
	 * Same inputs, return type and exception as the three-argument
	 * doExecInitializeAndRegisterPayment. Callers must handle PaymentRequestException in the same
	 * way.
	 */
	public PaymentData doExecInitializeAndRegisterPaymentIfInitializationIsOk (PaymentRequestData paymentRequestData,
			   		   ProtocolData protocolData,
					   PresentationData presentationData) throws PaymentRequestException;
	
	/**
	 * Función que engloba las llamadas de initialize,  register y comprobación de estado
	 * mediante request de tipo REST
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param accountData datos de la cuenta
	 * @param signedAuth objeto XAdES con el mandato de pago
	 * @param presentationData la presentacion para el pago
	 * @return paymentData el pago creado con el estado, los detalles y el estado de operación de circuito
     * @throws PaymentRequestException 
	 */
	public PaymentData doExecInitializeAndPay (PaymentRequestData paymentRequestData,
											   ProtocolData protocolData,
											   AccountData accountData,
											   SignedAuth signedAuth,
											   PresentationData presentationData) throws PaymentRequestException;
	
	
	/**
	 * Función que obtiene el estado de pago asociado a un conjunto de pagos con NRC.
	 * Si hay varios pagos, el NRC es el mismo, pero es una "validación extendida".
	 * @param nrc
	 * @throws PaymentRequestException
	 */
	public PaymentStateData doExecGetPaymentStateDataByNRC(final String nrc) throws PaymentRequestException;
	
	/**
	 * Función que obtiene el estado de pago asociado a un CSB.
	 * @param csb
	 * @throws PaymentRequestException
	 */
	public PaymentStateData doExecGetPaymentStateDataByCSB(final String csb) throws PaymentRequestException;	
	
	/**
	 * Función que obtiene el estado de pago asociado a un CSB.
	 * @param csb
	 * @param withDetails incluir o no detalles del pago
	 * @throws PaymentRequestException
	 */
	public PaymentStateData doExecGetPaymentStateDataByCSB(final String csb,final boolean withDetails) throws PaymentRequestException;	
	
	/**
	 * Función que valida un nrc de acuerdo con la configuración de la plataforma
	 * @param peticionPago el pago asociado a un NRC
	 * @param nrc el NRC a validar
	 * @return NRCValidationResponse obj que contiene toda la información relevante de validar el NRC
	 */
     public NRCValidationResponse doExecIsValidNRC(PeticionPago peticionPago,String nrc);

   /**
	 * Función que inicializa un pago
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param paymentRequestData los datos del pago a realizar.
	 * @return un paymentRequestData con oid asignado y un identificador de pago.
     * @throws PaymentRequestException
	 */
	public PaymentRequestData doExecInitializePayment(final SecurityContext securityContext,PaymentRequestData paymentRequestData) throws PaymentRequestException;	

    /**
	 * Función que inicializa un pago
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param paymentGatewayData los datos del pago a realizar.
	 * @return un paymentGatewayData con los datos del pago inicializado.
	 * @throws PaymentRequestException 
	 */
	public PaymentGatewayData doExecInitializePayment(final SecurityContext securityContext,final PaymentGatewayData paymentGatewayData) throws PaymentRequestException;	
	/**
	 * Función que engloba las llamadas de initialize y register de la plataforma de pagos.
	 * Es decir, crea un pago partiendo de sus datos, definiendo presentacion y protocolo a la vez
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param presentationData la presentacion para el pago
	 * @return paymentData el pago creado
     * @throws PaymentRequestException
	 */
	public PaymentData doExecInitializeAndRegisterPayment (final SecurityContext securityContext,
														   PaymentRequestData paymentRequestData,
												   		   ProtocolData protocolData,
														   PresentationData presentationData) throws PaymentRequestException;
	
	/**
	 * SecurityContext form of doExecInitializeAndRegisterPaymentIfInitializationIsOk. It takes the
	 * same payment, protocol and presentation data, preceded by the user's security context.
	 */
	public PaymentData doExecInitializeAndRegisterPaymentIfInitializationIsOk (final SecurityContext securityContext,
			   PaymentRequestData paymentRequestData,
	   		   ProtocolData protocolData,
			   PresentationData presentationData) throws PaymentRequestException; 
	/**
	 * Función que engloba las llamadas de initialize,  register y comprobación de estado
	 * mediante request de tipo REST
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param accountData datos de la cuenta
	 * @param signedAuth objeto XAdES con el mandato de pago
	 * @param presentationData la presentacion para el pago
	 * @return paymentData el pago creado con el estado, los detalles y el estado de operación de circuito
     * @throws PaymentRequestException
	 */
	public PaymentData doExecInitializeAndPay (final SecurityContext securityContext,
											   PaymentRequestData paymentRequestData,
											   ProtocolData protocolData,
											   AccountData accountData,
											   SignedAuth signedAuth,
											   PresentationData presentationData) throws PaymentRequestException;
	
	/**
	 * Función que engloba las llamadas de initialize,  register y comprobación de estado
	 * mediante request de tipo REST
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param accountData datos de la cuenta
	 * @param signedAuth objeto XAdES con el mandato de pago
	 * @return String el código HTML para redirigir a la web de realizar pago sin operación de circuito
     * @throws PaymentRequestException
	 */
	public String doExecInitializeAndPay (final SecurityContext securityContext,
											   PaymentRequestData paymentRequestData,
											   ProtocolData protocolData,
											   AccountData accountData,
											   SignedAuth signedAuth) throws PaymentRequestException, InitializationErrorException;
	
	
	/**
	 * Función que engloba las llamadas de initialize,  register y comprobación de estado
	 * mediante request de tipo REST
	 * @param paymentRequestData los datos del pago a realizar
	 * @param protocolData el protocolo de contexto para el pago
	 * @param accountData datos de la cuenta
	 * @param signedAuth objeto XAdES con el mandato de pago
	 * @return String el código HTML para redirigir a la web de realizar pago sin operación de circuito
     * @throws PaymentRequestException
	 */
	public String doExecInitializeAndPay (PaymentRequestData paymentRequestData,
											   ProtocolData protocolData,
											   AccountData accountData,
											   SignedAuth signedAuth) throws PaymentRequestException, InitializationErrorException;
	
	
	
	
	/**
	 * Función que obtiene el estado de pago asociado a un conjunto de pagos con NRC.
	 * Si hay varios pagos, el NRC es el mismo, pero es una "validación extendida".
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param nrc
	 * @throws PaymentRequestException
	 */
	public PaymentStateData doExecGetPaymentStateDataByNRC(final SecurityContext securityContext,final String nrc) throws PaymentRequestException;
	
	
	/**
	 * Función que obtiene el estado de pago asociado a un CSB
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param csb el identificador del resguardo de realización de cargo
	 * @return un PaymentStateData completo sin las operaciones de circuito
	 */
	public PaymentStateData doExecGetPaymentStateDataByCSB(final SecurityContext securityContext,final String csb) throws PaymentRequestException;	
	
	/**
	 * Función que obtiene el estado de pago asociado a un CSB
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param csb el identificador del resguardo de realización de cargo
	 * @param withDetails si el estado de pago debe incluir o no las operaciones de circuito
	 * @return un PaymentStateData
	 */
	public PaymentStateData doExecGetPaymentStateDataByCSB(final SecurityContext securityContext,final String csb, final boolean withDetails) throws PaymentRequestException;	
	
	/**
	 * Función que valida un nrc de acuerdo con la configuración de la plataforma
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param peticionPago el pago asociado a un NRC
	 * @param nrc el NRC a validar
	 * @return NRCValidationResponse obj que contiene toda la información relevante de validar el NRC
	 */
    public NRCValidationResponse doExecIsValidNRC(final SecurityContext securityContext,
    												PeticionPago peticionPago,
    												final String nrc);
	
    
    
    
	/**
	 * Obtiene el resguardo de pago según los identificadores
	 * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
	 * @param oidPago el identificador único del resguardo de pago en la plataforma de pagos
	 * @return un obj que contiene el resguardo de pago
	 * @throws PaymentRequestException
	 */
	public PaymentReceiptOperationResult doExecGetPaymentReceipt(final SecurityContext securityContext,
			 													 final String oidPago) throws PaymentRequestException;
	/**
	 * Overload of doExecGetPaymentReceipt that also takes a Url and returns a String rather than a
	 * PaymentReceiptOperationResult. Both forms take the receipt oid last and throw
	 * PaymentRequestException.
	 */
	public String doExecGetPaymentReceipt (final SecurityContext securityContext,final Url urlPublic,final String oidPago) throws PaymentRequestException;
	
	//
	//DEVOLUCIONES
	//
	
	
	 
    /**
     * Función que devuelve un pago sobre la plataforma de pagos
     * @param securityContext obj que contiene los datos necesarios para realizar la operación con las credenciales del USUARIO
     * @param paymentRefundData los datos necesarios para la devolución del pago.
     * @return el identificador de la devolución realizada
	 * @throws PaymentRefundException 
     */
    public String doExecRefundPaymentData(final SecurityContext securityContext, PaymentRefundData paymentRefundData) throws PaymentRefundException;
	
    
		
}
