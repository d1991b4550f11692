/*
 * Message-driven bean base that turns a JMS ObjectMessage into one call on the
 * JMSBackendEventListener callbacks, which a subclass implements. The group string property
 * decides whether the message body is cast to a BackendEvent or a BackendEventList. The function
 * property names the callback, and failures in that step are rethrown as EJBException.
 */
package p12d.exe.pasarelapagos.backendeventlistener;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import p12f.exe.pasarelapagos.objects.BackendEvent;
import p12f.exe.pasarelapagos.objects.BackendEventList;

public abstract class JMSBackendEventListenerBase implements JMSBackendEventListener, MessageDrivenBean, MessageListener {

	/** serial version UID */
	private static final long serialVersionUID = -3015296247197639297L;

	private MessageDrivenContext context ;

	/**
	 * The lifecycle hooks are empty because nothing is acquired at creation or released at
	 * removal.
	 */
	public void ejbRemove() throws EJBException {

	}
	public void ejbCreate() {

	}
	public void setMessageDrivenContext(MessageDrivenContext newContext) throws EJBException
	{
		context = newContext;
	}

	public void onMessage(Message msg){
		// The cast sits outside the try, so a message that is not an ObjectMessage fails with a
		// ClassCastException that is not wrapped in EJBException.
		ObjectMessage om = (ObjectMessage)msg;
		String funcion;
		String tipoAgrupacionEvento;

		try {
			funcion = om.getStringProperty("function");

			tipoAgrupacionEvento = om.getStringProperty("group");
			if("simple".equals(tipoAgrupacionEvento)) {
				// If the body is not a BackendEvent, this cast throws a ClassCastException inside
				// the try, and it reaches the container as an EJBException. An unknown group or
				// function returns without calling anything.
				BackendEvent event = (BackendEvent)om.getObject();
				if ("onPayOK".equals(funcion)){
					onPayOK(event);
				} else if ("onPayUnidentifiedOK".equals(funcion)){
					onPayUnidentifiedOK(event);
				} else if ("onPayNOK".equals(funcion)){
					onPayNOK(event);
				} else if ("onRefundOK".equals(funcion)){
					onRefundOK(event);
				} else if ("onRefundApprovedOK".equals(funcion)){
					onRefundApprovedOK(event);
				} else if ("onRefundApprovedNOK".equals(funcion)){
					onRefundApprovedNOK(event);
				} else if ("onEnforcedOK".equals(funcion)){
					onEnforcedOK(event);
				} else if ("onEnforcedApprovedOK".equals(funcion)){
					onEnforcedApprovedOK(event);
				} else if ("onEnforcedApprovedNOK".equals(funcion)){
					onEnforcedApprovedNOK(event);
				}
			} else if("grouped".equals(tipoAgrupacionEvento)) {
				BackendEventList event = (BackendEventList)om.getObject();
				if ("onPayOK".equals(funcion)){
					onPayOK(event);
				} else if ("onPayUnidentifiedOK".equals(funcion)){
					onPayUnidentifiedOK(event);
				} else if ("onPayNOK".equals(funcion)){
					onPayNOK(event);
				} else if ("onRefundOK".equals(funcion)){
					onRefundOK(event);
				} else if ("onRefundApprovedOK".equals(funcion)){
					onRefundApprovedOK(event);
				} else if ("onRefundApprovedNOK".equals(funcion)){
					onRefundApprovedNOK(event);
				} else if ("onEnforcedOK".equals(funcion)){
					onEnforcedOK(event);
				} else if ("onEnforcedApprovedOK".equals(funcion)){
					onEnforcedApprovedOK(event);
				} else if ("onEnforcedApprovedNOK".equals(funcion)){
					onEnforcedApprovedNOK(event);
				}
			}

		} catch (Exception e){
			throw new EJBException(e);
		}
	}


}
