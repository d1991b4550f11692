package p12d.exe.pasarelapagos.eventlistener;

import p12f.exe.pasarelapagos.objects.GatewayEvent;

/**
 * Interfaz m?nima que debe implementar el componente que desea recibir notificaciones desde el 
 * Componente Gateway del ERPI 
 **/  

public interface ERPIGatewayEventListener {
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////
 
    //Notifica la llegada de una peticion de inicializacion de un pago
    public void onInitializePayment(GatewayEvent evt);
    
    /**
     * These are the same events as HttpGatewayEventListener, minus CSB initialization. None
     * declares a checked exception, so implementations must handle their own failures.
     */
    public void onBeginPayment(GatewayEvent evt);
    
    public void onCancelPayment(GatewayEvent evt);
    
    public void onPayOFFLine(GatewayEvent evt);
    
    public void onPayONLine(GatewayEvent evt);
    
    public void onValidatePaymentOK(GatewayEvent evt);
    
    public void onValidatePaymentNOK(GatewayEvent evt);
    
    public void onPayONLineOK(GatewayEvent evt);
    
    public void onPayONLineNOK(GatewayEvent evt);
  
}
