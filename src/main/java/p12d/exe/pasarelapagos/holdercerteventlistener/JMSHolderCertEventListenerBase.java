/*
 * Receives JMS object messages from the container and dispatches each one to a typed callback
 * chosen by the message's "function" string property. Single-item events cast the payload straight
 * to one data object. Multi-item and batch events accept either a list object or a raw byte array;
 * a byte array is wrapped in a ByteArrayInputStream and passed to a stream overload of the same
 * callback. Events sent to a financial organization also carry its code in the "finantialORGCode"
 * property. The callbacks are not implemented here, so a concrete subclass supplies them, and
 * failures inside the dispatch surface as an EJBException.
 */
package p12d.exe.pasarelapagos.holdercerteventlistener;

import java.io.ByteArrayInputStream;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import p12f.exe.holdercert.utils.errors.HolderCertInternalError;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedData;
import p12f.exe.pasarelapagos.objects.HolderCertCertifiedDataList;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;

public abstract class JMSHolderCertEventListenerBase
				  implements JMSHolderCertEventListener,MessageDrivenBean,MessageListener {

	private static final long serialVersionUID = 2152762728732291917L;
	/**
	 * Set by the container through setMessageDrivenContext before any message is delivered to this
	 * instance.
	 */
	private MessageDrivenContext context;
	
	/**
	 * Container lifecycle callbacks; this base acquires nothing, so there is nothing to set up or
	 * release.
	 */
	public void ejbRemove() throws EJBException {
	}
	
	public void ejbCreate() {
	}

	public void setMessageDrivenContext(MessageDrivenContext newContext)
			throws EJBException {
		this.context = newContext; 
	}

	/**
	 * Each branch compares a fixed name against the function property with the constant on the
	 * left of equals. A missing property (null) or an unknown name therefore matches no branch,
	 * and the message is consumed without any callback. The ObjectMessage cast sits outside the
	 * try, so a message of another JMS type raises ClassCastException directly rather than the
	 * wrapped EJBException.
	 */
	public void onMessage(Message msg) {

		ObjectMessage om = (ObjectMessage) msg;
		try {
			String funcion = om.getStringProperty("function");
			if ("holderCertInitialized".equals(funcion)){

				//HolderCert inicializado con certificado del holder
				HolderCertData holderCertData = (HolderCertData) om.getObject();
				onInitializeHolderCert(holderCertData);
			}else if ("multipleHolderCertInitialized".equals(funcion)){

				//HolderCert inicializado con certificado del holder
				if (HolderCertDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertDataList holderCertDataList = (HolderCertDataList) om.getObject();
					onInitializeMultipleHolderCert(holderCertDataList);
				}
				else {
					// A payload that is neither the list type nor a byte[] fails this cast with
					// ClassCastException, which is also wrapped below.
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onInitializeMultipleHolderCert(bis);
				}
				
			}else if ("multipleHolderCertInitializedBatch".equals(funcion)){

				//HolderCert inicializado con certificado del holder
				if (HolderCertDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertDataList holderCertDataList = (HolderCertDataList) om.getObject();
					onInitializeMultipleHolderCertBatch(holderCertDataList);
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onInitializeMultipleHolderCertBatch(bis);
				}
				
			}else if("holderSentToCert".equals(funcion)){

				// The organization code comes from a message property, not from the payload. JMS
				// returns null when the property is absent, and that null is passed on unchanged.
				String finantialOrg = om.getStringProperty("finantialORGCode");

				//HolderCert enviado al servidor de certificacion
				HolderCertData holderCertData = (HolderCertData) om.getObject();
				onSendHolderCertToFinantialORG(finantialOrg, holderCertData);
			}else if("multipleHolderSentToCert".equals(funcion)){

				String finantialOrg = om.getStringProperty("finantialORGCode");

				//HolderCert enviado al servidor de certificacion
				if (HolderCertDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertDataList holderCertDataList = (HolderCertDataList) om.getObject();
					onSendMultipelHolderCertToFinantialORG(finantialOrg,holderCertDataList);	
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSendMultipelHolderCertToFinantialORG(finantialOrg,bis);
				}
			}else if("multipleHolderSentToCertBatch".equals(funcion)){

				String finantialOrg = om.getStringProperty("finantialORGCode");

				//HolderCert enviado al servidor de certificacion
				if (HolderCertDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertDataList holderCertDataList = (HolderCertDataList) om.getObject();
					onSendMultipelHolderCertToFinantialORGBatch(finantialOrg,holderCertDataList);	
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSendMultipelHolderCertToFinantialORGBatch(finantialOrg,bis);
				}
				
			}else if ("holderCertified".equals(funcion)){

				//Certificado el HolderCert
				HolderCertCertifiedData holderCertCertifiedData = (HolderCertCertifiedData) om.getObject();
				onSetHolderCertResult(holderCertCertifiedData);
			
			}else if ("multipleHolderCertified".equals(funcion)){

				//Certificado el HolderCert
				if (HolderCertCertifiedDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertCertifiedDataList holderCertCertifiedDataList = (HolderCertCertifiedDataList) om.getObject();
					onSetMultipleHolderCertResult(holderCertCertifiedDataList);
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSetMultipleHolderCertResult(bis);
				}
		
			}else if ("multipleHolderCertifiedBatch".equals(funcion)){
	
				//Certificado el HolderCert
				if (HolderCertCertifiedDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertCertifiedDataList holderCertCertifiedDataList = (HolderCertCertifiedDataList) om.getObject();
					onSetMultipleHolderCertResultBatch(holderCertCertifiedDataList);
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSetMultipleHolderCertResultBatch(bis);
				}
		
			}else if ("multipleHolderPartialCertified".equals(funcion)){

				//Certificado parcialmente el HolderCert
				if (HolderCertCertifiedDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertCertifiedDataList holderCertCertifiedDataList = (HolderCertCertifiedDataList) om.getObject();
					onSetMultipleHolderCertPartialResult(holderCertCertifiedDataList);
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSetMultipleHolderCertPartialResult(bis);
				}
			
			}else if ("multipleHolderPartialCertifiedBatch".equals(funcion)){

				//Certificado parcialmente el HolderCert
				if (HolderCertCertifiedDataList.class.isAssignableFrom(om.getObject().getClass())) {
					HolderCertCertifiedDataList holderCertCertifiedDataList = (HolderCertCertifiedDataList) om.getObject();
					onSetMultipleHolderCertPartialResultBatch(holderCertCertifiedDataList);
				}
				else {
					ByteArrayInputStream bis = new ByteArrayInputStream((byte[])om.getObject());
					onSetMultipleHolderCertPartialResultBatch(bis);
				}
				
			} else if ("holderCertInternalError".equals(funcion)){

				//Error interno del HolderCert
				HolderCertInternalError event = (HolderCertInternalError) om.getObject();
				// Internal errors arrive as a serialized HolderCertInternalError payload rather
				// than as a thrown exception, and are handed to onError like any other event.
				onError(event);
			
			}
		} catch (Exception e) {
			// JMSException, cast failures and exceptions thrown by the callbacks are all wrapped
			// in the unchecked EJBException, keeping the original as its cause. This is the form
			// in which a message-driven bean reports a failure to its container.
			throw new EJBException(e);
		}
		
		
	}

}
