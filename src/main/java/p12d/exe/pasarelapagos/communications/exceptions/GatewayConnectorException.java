/*
 * Defines the checked exception type raised by the payment gateway communications layer. Every
 * constructor forwards its arguments unchanged to the matching R01FBaseException constructor and
 * adds no state of its own.
 */
package p12d.exe.pasarelapagos.communications.exceptions;

import com.ejie.r01f.exceptions.R01FBaseException;

public class GatewayConnectorException
     extends R01FBaseException {
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 5882791383550991986L;

/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
	public GatewayConnectorException() {
    	super();    	
    }
	public GatewayConnectorException(final Exception e) {
        super(e); 	
    }
	/**
	 * The overloads that take exNumber pass that numeric code along with the cause, the message,
	 * or both; they do not check or change it.
	 */
	public GatewayConnectorException(final long exNumber,final Exception e) {
    	super(exNumber,e);    	
    }
	public GatewayConnectorException(final long exNumber,final String msg,final Exception e) {
    	super(exNumber,msg,e);    	
    }
	public GatewayConnectorException(final long exNumber,final String msg) {
    	super(exNumber,msg);    	
    }
	public GatewayConnectorException(final String msg,final Exception e) {
    	super(msg,e);    	
    }
	public GatewayConnectorException(final String msg) {
    	super(msg);    	
    }
}
