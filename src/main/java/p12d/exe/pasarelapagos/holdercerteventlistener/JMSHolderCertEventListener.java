package p12d.exe.pasarelapagos.holdercerteventlistener;

import java.io.InputStream;

import p12f.exe.holdercert.utils.errors.HolderCertInternalError;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedData;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedDataList;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;

/**
 * Interfaz mínima que debe implementar el componente que desea recibir notificaciones desde el 
 * Componente Gateway del ERPI 
 **/  

public interface JMSHolderCertEventListener {
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////
 
    //Notifica la llegada de una peticion de inicializacion de una consulta singular
	
    public void onInitializeHolderCert(HolderCertData holderCertData);
    
    //Notifica la llegada de una peticion de inicializacion de una consulta multiple
    
    public void onInitializeMultipleHolderCert(HolderCertDataList holderCertDataList);
    /**
     * Each list event has two overloads, one for a parsed list and one for a raw InputStream,
     * matching HttpHolderCertEventListener. An implementation must handle both forms.
     */
    public void onInitializeMultipleHolderCert(InputStream holderCertDataList);
    
    //Notifica la llegada de una peticion de inicializacion de una consulta multiple en BATCH
    
    public void onInitializeMultipleHolderCertBatch(HolderCertDataList holderCertDataList);
    /**
     * The batch initialization keeps the same pair of overloads.
     */
    public void onInitializeMultipleHolderCertBatch(InputStream holderCertDataList);
    
    //Se comunica el envio de una consulta singular al organismo certificador
    
    public void onSendHolderCertToFinantialORG(String finantialOrgCode,HolderCertData holderCertData);
    
    //Se comunica el envio de una consulta multiple al organismo certificador
    
    public void onSendMultipelHolderCertToFinantialORG(String finantialOrgCode,HolderCertDataList holderCertDataList);
    /**
     * finantialOrgCode identifies the organization the list was sent to; it is the same argument
     * as in the single-query event.
     */
    public void onSendMultipelHolderCertToFinantialORG(String finantialOrgCode,InputStream holderCertDataList);
    
    //Se comunica el envio de una consulta multiple BATCH al organismo certificador. 
    
    public void onSendMultipelHolderCertToFinantialORGBatch(String finantialOrgCode,HolderCertDataList holderCertDataList);
    /**
     * Batch sends keep the same two overloads and the same organization code argument.
     */
    public void onSendMultipelHolderCertToFinantialORGBatch(String finantialOrgCode,InputStream holderCertDataList);
    
    //Se comunica la respuesta desde el organismo certificador a una consulta singular. 
    
    public void onSetHolderCertResult(HolderCertCertifiedData holderCertCertifiedData);
    
    //Se comunica la respuesta desde el organismo certificador a una consulta multiple. 
    
    public void onSetMultipleHolderCertResult(HolderCertCertifiedDataList holderCertCertifiedDataList);
    /**
     * Final results for a multiple query come here, separately from the partial results below.
     */
    public void onSetMultipleHolderCertResult(InputStream holderCertCertifiedDataList);
    
    //Se comunica la respuesta desde el organismo certificador a una BATCH consulta multiple. 
    
    public void onSetMultipleHolderCertResultBatch(HolderCertCertifiedDataList holderCertCertifiedDataList);
    /**
     * Batch final results use the same pair of overloads.
     */
    public void onSetMultipleHolderCertResultBatch(InputStream holderCertCertifiedDataList);
    
    //Se comunica la respuesta parcial de una consulta al organismo certificador
    
    public void onSetMultipleHolderCertPartialResult(HolderCertCertifiedDataList holderCertCertifiedDataList);
    /**
     * Partial results arrive as either a parsed list or raw bytes, like final results.
     */
    public void onSetMultipleHolderCertPartialResult(InputStream holderCertCertifiedDataList);
    
    //Se comunica la respuesta parcial de una BATCH consulta al organismo certificador
    
    public void onSetMultipleHolderCertPartialResultBatch(HolderCertCertifiedDataList holderCertCertifiedDataList);
    /**
     * This is the batch form of the partial result, with the same overload rule.
     */
    public void onSetMultipleHolderCertPartialResultBatch(InputStream holderCertCertifiedDataList);
    
    //Se comunica un error desde el gestor de certificados al ERPI
    
    public void onError(HolderCertInternalError holderCertInternalError);
  
}
