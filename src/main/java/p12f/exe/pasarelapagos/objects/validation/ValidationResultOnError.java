/*
 * Validation errors as a list of strings, converted to and from XML; getObject casts the
 * unmarshalled root object to this class.
 */
package p12f.exe.pasarelapagos.objects.validation;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.util.ArrayList;
import java.util.List;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class ValidationResultOnError extends XMLObject {
	private static final long serialVersionUID = 1L;

	/** Errores de validación */
	public List<String> errorValidations = new ArrayList<String>();

	/**
	 * No-arg constructor kept private, so outside callers must pass a list.
	 */
	private ValidationResultOnError() {
		super();
	}
	/**
	 * Keeps the caller's list itself in place of the default empty one; passing null leaves the
	 * field null.
	 */
	public ValidationResultOnError(final List<String> errorValidations) {
		this.errorValidations = errorValidations;
	}

	public static ValidationResultOnError getObject(final String xml) throws XOMarshallerException {
		return (ValidationResultOnError)fromXML(xml);
	}
}
