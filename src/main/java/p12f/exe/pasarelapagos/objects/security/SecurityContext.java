/*
 * Security context type that declares no fields beyond XMLObject's.
 */
package p12f.exe.pasarelapagos.objects.security;

import p12f.exe.pasarelapagos.objects.XMLObject;

public class SecurityContext extends XMLObject {
	private static final long serialVersionUID = 1L;

}
