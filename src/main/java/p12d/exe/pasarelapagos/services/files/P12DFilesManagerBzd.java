/*
 * Declares the Bzd operations that P12DFilesManagerAPI casts getBzd results to and calls; every
 * operation takes the caller's SecurityContext and reports failure by throwing
 * PaymentRequestException.
 */
package p12d.exe.pasarelapagos.services.files;

import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.PaymentOFFLineGenerationMetadataList;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

public interface P12DFilesManagerBzd {
	
	/**
	 * The API chooses among these three overloads by which of admin and sufijo are non-empty, and
	 * counts an upload as good only if the returned name equals the template's fileName after
	 * trimming and ignoring case.
	 */
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate, final String grupo)
			 throws PaymentRequestException;
	
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate, final String grupo, final String admin)
			 throws PaymentRequestException;
	
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate, final String grupo, final String admin, final String sufijo)
			 throws PaymentRequestException;
	
	/**
	 * The API reports a null return as no back-up to recover.
	 */
	public String doExecRecoverTemplateBackUp(final SecurityContext ctx, final String grupo, final String admin,
			 								  final String sufijo, final boolean makeBackUp)
											  throws PaymentRequestException;
	
	/**
	 * The API reports a null return as no associated template.
	 */
	public String doExecCreateZipTemplate(final SecurityContext ctx, final String grupo, final String admin, final String sufijo) 
			  															throws PaymentRequestException;
	
	public PaymentOFFLineGenerationMetadataList doExecGetPaymentOFFLineGenerationMetadataInfoList(final SecurityContext ctx, final String[] adminOid) 
			  															throws PaymentRequestException;
	
	/**
	 * The API passes adminOid and idToken as parametro and modulo, and reads the returned string
	 * as a Boolean, so only "true" in any case counts as success.
	 */
	public String doExecDeleteFile(final SecurityContext ctx, final String parametro, final String modulo)
			throws PaymentRequestException;
	
	public String doExecDeleteFile(final SecurityContext ctx, final String parametro, final String modulo, final String entidad)
			throws PaymentRequestException;
	
	public String doExecCreateFile(final SecurityContext ctx, final String parametro, final String modulo)
			throws PaymentRequestException;
	
	public String doExecCreateFile(final SecurityContext ctx, final String parametro, final String modulo, final String entidad)
			throws PaymentRequestException;
}
