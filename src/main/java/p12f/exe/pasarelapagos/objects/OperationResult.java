package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.Serializable;

/**
 * A new instance has non-null resultado and operationData, so result.resultado.resultadoOK can be
 * read directly. On success returnValue holds the result XML; on failure it holds the error
 * message.
 */
public class OperationResult extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Resultado de la operación */
	public Resultado resultado = new Resultado();
	/** Datos de la operación */
	public OperationData operationData = new OperationData();

	public static class Resultado implements Serializable {
		private static final long serialVersionUID = 1L;
		/** true si la operación ha ido bien */
		public boolean resultadoOK;
		/** Valor devuelto (XML del resultado o mensaje de error) */
		public String returnValue;
	}
	public static class OperationData implements Serializable {
		private static final long serialVersionUID = 1L;
		/** Operación realizada */
		public String function;
	}

	public static OperationResult getObject(final String xml) throws XOMarshallerException {
		return (OperationResult)fromXML(xml);
	}
}
