package p12d.exe.pasarelapagos.eventlistener;

import p12f.exe.pasarelapagos.exceptions.AdminException;
import p12f.exe.pasarelapagos.objects.GatewayEvent;
import p12f.exe.pasarelapagos.paymentrequest.InitializeCSBPaymentResult;

/**
 * Interfaz m?nima que debe implementar el componente que desea recibir notificaciones desde el 
 * Componente Gateway del ERPI 
 **/  

public interface HttpGatewayEventListener {
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////

	//Notifica la llegada de una peticion de inicializacion de un pago CSB
    public InitializeCSBPaymentResult onInitializeCSBPayment(GatewayEvent evt) throws AdminException;
 
	//Notifica la llegada de una peticion de inicializacion de un pago
    public void onInitializePayment(GatewayEvent evt) throws AdminException;
    
    /**
     * Each method name matches the "function" value that HttpGatewayEventListenerBase dispatches
     * on. Renaming one stops it being called unless that string changes too.
     */
    public void onBeginPayment(GatewayEvent evt) throws AdminException;
    
    public void onCancelPayment(GatewayEvent evt) throws AdminException;
    
    public void onPayOFFLine(GatewayEvent evt) throws AdminException;
    
    public void onPayONLine(GatewayEvent evt) throws AdminException;
    
    public void onValidatePaymentOK(GatewayEvent evt) throws AdminException;
    
    public void onValidatePaymentNOK(GatewayEvent evt) throws AdminException;
    
    /**
     * Only onInitializeCSBPayment returns a value to the caller; the other events produce no
     * response body.
     */
    public void onPayONLineOK(GatewayEvent evt) throws AdminException;
    
    public void onPayONLineNOK(GatewayEvent evt) throws AdminException;
    
 
}
