/*
 * Turns calls on a P12DFilesManagerBzd into OperationResult values. Each public method labels the
 * result with an operation name, fetches the Bzd through the inherited getBzd with this instance's
 * OID, and calls one doExec method. It then copies the answer, or a caught exception's message,
 * into resultadoOK and returnValue instead of throwing. Template uploads arrive either as
 * Base64Content or as a multipart request; the multipart path saves the parts to temporary files,
 * reads each into Base64, deletes the temporary file and its folder, and sends it through the
 * Base64 path. The shorter upload overloads only fill admin and sufijo with null, which the Base64
 * path treats like empty strings when it picks the Bzd overload.
 */
package p12d.exe.pasarelapagos.services.files;

import com.ejie.r01f.businessdelegate.BzdConfigException;
import com.ejie.r01f.file.FileUtils;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.helpers.FileUploadHelper;
import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.OperationResult;
import p12f.exe.pasarelapagos.objects.PaymentOFFLineGenerationMetadataList;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

public class P12DFilesManagerAPI extends P12DFilesManagerBaseAPI {
	
	private static final Logger log = LoggerFactory.getLogger(P12DFilesManagerAPI.class);
	
	private SecurityContext securityContext = null;
	
	/**
	 * Package-private, so code outside this package gets instances only through
	 * P12DFilesFactoryAPI.
	 */
	P12DFilesManagerAPI(String newOid) {
		super(newOid);
	}
	
	public void init (final SecurityContext securityContext) {
		this.securityContext = securityContext;
	}
	
	/*
	 * Subir plantilla comprimida en multipart
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final HttpServletRequest request, final String grupo) {

		// With admin and sufijo null, the Base64 overload ends up calling the three-argument Bzd
		// upload, after checking grupo.
		return uploadAndUnzipTemplate(ctx, request, grupo, null, null);

	}
	
	/*
	 * Subir plantilla comprimida en base64
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate, final String grupo) {

		// Null admin and sufijo lead to the three-argument Bzd upload once grupo passes its
		// checks.
		return uploadAndUnzipTemplate(ctx, zippedTemplate, grupo, null, null);

	}

	/*
	 * Subir plantilla b2b comprimida en multipart
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final HttpServletRequest request,
			final String grupo, final String admin) {

		// A null sufijo means the four-argument Bzd upload is used when admin is non-empty; with
		// an empty admin, the three-argument one is used.
		return uploadAndUnzipTemplate(ctx, request, grupo, admin, null);

	}
	
	/*
	 * Subir plantilla b2b comprimida en base64
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate,
											final String grupo, final String admin) {

		// Same dispatch as the multipart four-argument overload: a null sufijo selects the
		// four-argument Bzd call if admin is non-empty.
		return uploadAndUnzipTemplate(ctx, zippedTemplate, grupo, admin, null);

	}
	
	
	/*
	 * Subir plantilla b2b comprimida en multipart
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final HttpServletRequest request,
			final String grupo, final String admin, final String sufijo) {
		
		// This result is the only one returned; the per-file results from the nested calls are
		// merged into it below.
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="uploadAndUnzipTemplate";
		
		FileUploadHelper fileUploadHelper = new FileUploadHelper();	
		StringBuffer uploadedAndUnzippedFiles = new StringBuffer();
		StringBuffer processErrors = new StringBuffer();
		// Set by the first file that succeeds, and it decides the overall outcome even if other
		// files fail.
		boolean processPartiallyCompleted = false;		
		Base64Content zippedTemplate = null;
		File uploadedFile = null;
		
		try {
			// The current time in milliseconds, as a decimal string, is passed to the uploader as
			// its last argument.
			String tmpUnique = ""+System.currentTimeMillis();
			
			// Each returned entry is a path that is opened as a File below, one per uploaded part.
			String[] uploadedFiles = fileUploadHelper.uploadRequestFiles("p12dt","saveZippedTemplateToFileDigester",request,tmpUnique);			
			
			// With no uploaded files the loop does not run, so the result is a failure whose
			// returnValue is the empty processErrors string.
			for (int currentUploadedFile = 0; currentUploadedFile < uploadedFiles.length; currentUploadedFile++) {				
				
				// A fresh holder per file, so each nested call sees only this file's content and
				// name.
				zippedTemplate = new Base64Content();
				
				uploadedFile = new File(uploadedFiles[currentUploadedFile]); //File temporal creado por el uploader
				try {
					// On read failure the file is skipped and its error is added to processErrors.
					zippedTemplate.content = FileUploadHelper.getContentInBase64(uploadedFile);
				} catch (IOException e) {
					e.printStackTrace();
					if (processErrors.length() > 0) processErrors.append(";");
					processErrors.append(uploadedFile.getName()).append("-->Error: ").append(e.getMessage());
					continue;
				} finally {
					//Eliminar la carpeta temporal generada
					try {
						// This finally runs before the catch's continue takes effect, so the file
						// and then its parent folder are deleted whether or not the read worked; a
						// failed delete is only printed, and the loop goes on.
						FileUtils.delete(uploadedFile);
						FileUtils.delete(new File(uploadedFile.getParent()));
					} catch (IOException e) {													
						e.printStackTrace();
					}
				}
				// getName still works after the delete because a File only holds the path; this
				// name is what the nested call compares the Bzd result against.
				zippedTemplate.fileName = uploadedFile.getName();
				// Because zippedTemplate is a Base64Content, this resolves to the five-argument
				// Base64 overload, which does the grupo checks and the Bzd call for this one file.
				OperationResult uploadedFileOperationResult = uploadAndUnzipTemplate(ctx,zippedTemplate,grupo,admin,sufijo);
				if (uploadedFileOperationResult.resultado.resultadoOK) {
					processPartiallyCompleted = true;
					if (uploadedAndUnzippedFiles.length() > 0) uploadedAndUnzippedFiles.append(";");					
					uploadedAndUnzippedFiles.append(uploadedFileOperationResult.resultado.returnValue);
				} else {
					if (processErrors.length() > 0) processErrors.append(";");
					processErrors.append(zippedTemplate.fileName)
								 .append("-->Error: ")
					 			 .append(uploadedFileOperationResult.resultado.returnValue);
				}				
			}
			// One success is enough to make the whole call OK, and then only the successful names
			// are returned. For example, if a.zip succeeds and b.zip fails, resultadoOK is true
			// and returnValue is "a.zip", and b.zip's error is dropped. Only when every file fails
			// are the joined errors returned.
			if (processPartiallyCompleted) {
				operationResult.resultado.resultadoOK=true;
				operationResult.resultado.returnValue = uploadedAndUnzippedFiles.toString();
			} else {
				operationResult.resultado.resultadoOK=false;
				operationResult.resultado.returnValue = processErrors.toString();
			}
						
		} catch (ServletException e) {
			operationResult.resultado.resultadoOK=false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		
		return operationResult;

	}
	
	/**
	 * Descomprimir plantilla b2b
	 */
	public OperationResult uploadAndUnzipTemplate(final SecurityContext ctx, final Base64Content zippedTemplate,
			final String grupo, final String admin, final String sufijo) {

		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.uploadAndUnzipTemplate ::::::::::::");

		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="uploadAndUnzipTemplate";
		
		String unzippedTemplateFileName = null;
		
		// The Bzd is fetched before grupo is checked, so a BzdConfigException is reported even for
		// a missing or "default" grupo.
		try {
			// 0.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// Null or empty grupo is rejected, and so is exactly "default" (case-sensitive), so
			// the default template cannot be overwritten; in both cases the Bzd is not called.
			if(grupo == null || "".equals(grupo)){
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "Se debe indicar mínimo el grupo al que pertenece la plantilla";
			}else if ("default".equals(grupo)){
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "No se puede sobreescribir la plantilla por defecto: grupo default";				
			} else {
				// 1.- Bzd: subir y descomprimir la plantilla
				if(admin == null || "".equals(admin)){
					// The overload depends on which optional values are non-empty: no admin means
					// the three-argument call, admin only means four, and admin plus sufijo means
					// five. A sufijo without an admin is ignored, so admin "" with sufijo "x"
					// still makes the three-argument call.
					unzippedTemplateFileName = filesManagerBzd.doExecUploadAndUnzipTemplate(ctx, zippedTemplate, grupo);
				} else {
					if(sufijo == null || "".equals(sufijo)){
						unzippedTemplateFileName = filesManagerBzd.doExecUploadAndUnzipTemplate(ctx, zippedTemplate, grupo, admin);
					} else{
						unzippedTemplateFileName = filesManagerBzd.doExecUploadAndUnzipTemplate(ctx, zippedTemplate, grupo, admin, sufijo);
					}
				}
				// The Bzd must echo the uploaded name; for example, " plantilla.zip " against
				// fileName "Plantilla.ZIP" trims and matches ignoring case, so it succeeds, while
				// a null answer fails.
				boolean success = (unzippedTemplateFileName!=null && unzippedTemplateFileName.trim().equalsIgnoreCase(zippedTemplate.fileName));
				operationResult.resultado.resultadoOK = success;
				// The uploaded name is returned whether or not the check above passed, so callers
				// must read resultadoOK to tell the two apart.
				operationResult.resultado.returnValue = zippedTemplate.fileName;
			}
			
		} catch(PaymentRequestException e) { 
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (NullPointerException e) {
			// A NullPointerException, for example from a null zippedTemplate at the name check,
			// becomes a failed result; its message may be null, so returnValue may be null too.
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
		
	}
	
	/**
	 * Recuperar back-up de plantilla
	 */
	public OperationResult recoverTemplateBackUp(final SecurityContext ctx, final String grupo,
			final String admin, final String sufijo, final boolean makeBackUp) {

		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.recoverTemplateBackUp ::::::::::::");

		// Unlike the upload path, grupo, admin and sufijo are passed to the Bzd without any
		// checks, and makeBackUp is forwarded unchanged.
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="recoverTemplateBackUp";
		
		try {
			String fileName = "";
			
			// 0.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// 1.- Bzd: recuperar el back-up de la plantilla
			fileName = filesManagerBzd.doExecRecoverTemplateBackUp(ctx,grupo,admin,sufijo,makeBackUp);
			// The Bzd signals that there is no back-up by returning null; any non-null name, even
			// an empty one, counts as success.
			if(fileName == null){
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "No existe back-up a recuperar";
			} else{
				operationResult.resultado.resultadoOK = true;
				operationResult.resultado.returnValue = fileName;
			}			
		} catch(PaymentRequestException e) { 
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;	
	}
	
	
	/**
	 * Descargar plantilla b2b
	 */
	public OperationResult createZipTemplate(final SecurityContext ctx, final String grupo,
			final String admin, final String sufijo) {

		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.downloadTemplate ::::::::::::");

		final OperationResult operationResult = new OperationResult();
		// The result is labelled "downloadTemplate" rather than with this method's name.
		operationResult.operationData.function="downloadTemplate";
		
		try {
			String fileName = "";
			
			//0.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			//1.- Bzd: generar el zip de la plantilla
			fileName = filesManagerBzd.doExecCreateZipTemplate(ctx,grupo,admin,sufijo);
				
			// A null name from the Bzd means no template exists for these keys; otherwise the name
			// of the generated zip is returned.
			if(fileName == null){
				operationResult.resultado.resultadoOK = false;
				operationResult.resultado.returnValue = "No existe plantilla asociada";
			} else{
				operationResult.resultado.resultadoOK = true;
				operationResult.resultado.returnValue = fileName;
			}			
		} catch(PaymentRequestException e) { 
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;	
	}
	
	
	
	public OperationResult getPaymentOFFLineGenerationMetadataInfoList(final SecurityContext ctx, final String[] adminOid){
		
		log.info(" >>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.getPaymentOFFLineGenerationMetadataInfoList ::::::::::::");
		
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="getPaymentOFFLineGenerationMetadataInfoList";
		
		try {
			PaymentOFFLineGenerationMetadataList listResult = new PaymentOFFLineGenerationMetadataList();
			// 1.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) getBzd();
			
			// 2.- Bzd: obtener	la lista
			listResult = filesManagerBzd.doExecGetPaymentOFFLineGenerationMetadataInfoList(ctx,adminOid);
			
			// When the Bzd returns null, success is false and the toXML call then throws
			// NullPointerException, which the catch below reports as a failure with its message.
			boolean success = (listResult!=null);
			operationResult.resultado.resultadoOK = success;
			// The list reaches the caller only as its XML text in returnValue.
			operationResult.resultado.returnValue = listResult.toXML();						
		} catch(PaymentRequestException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (BzdConfigException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		} catch (NullPointerException e) {
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		} catch (XOMarshallerException e) {
			// A failure to marshal the list to XML is reported like a Bzd error.
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
		
	}
	
	/**
	 * Metodo que solicita a la BZD el borrado de un fichero
	 */
	public OperationResult deleteFile(final SecurityContext ctx, final String adminOid, final String idToken){
		
		// Unlike the template methods, this one catches only PaymentRequestException and
		// BzdConfigException, so any other runtime exception reaches the caller.
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.doExecDeleteFile <<<<<<<<<<<<<<<<<");
		
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="deleteFile";
		
		try {
			// 1.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// 2.- Bzd: ejecutar		
			String resultado = filesManagerBzd.doExecDeleteFile(ctx,adminOid,idToken);
			// Boolean parses the Bzd string: only "true" in any letter case gives true, and
			// anything else, including null, gives false; the raw string is still returned as
			// returnValue.
			boolean success = new Boolean(resultado);
			operationResult.resultado.resultadoOK = success;
			operationResult.resultado.returnValue = resultado;
		}
		catch(PaymentRequestException e) {                            
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		}
		catch (BzdConfigException e) {
			// The configuration error is printed as well as returned in the result.
			e.printStackTrace();
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
	}
	
	
	/**
	 * Metodo que solicita a la BZD el borrado de un fichero
	 */
	public OperationResult deleteFile(final SecurityContext ctx, final String adminOid, final String idToken, final String fileName){
		
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.doExecDeleteFile <<<<<<<<<<<<<<<<<");
		
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="deleteFile";
		
		try {
			// 1.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// 2.- Bzd: ejecutar		
			String resultado = filesManagerBzd.doExecDeleteFile(ctx,adminOid,idToken,fileName);
			// The same as the three-argument delete, with fileName passed as the Bzd's fourth
			// argument; only "true", ignoring case, counts as success.
			boolean success = new Boolean(resultado);
			operationResult.resultado.resultadoOK = success;
			operationResult.resultado.returnValue = resultado;
		}
		catch(PaymentRequestException e) {                            
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		}
		catch (BzdConfigException e) {
			e.printStackTrace();
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
	}
	
	/**
	 * Metodo que solicita a la BZD la creacion de un fichero
	 */
	public OperationResult createFile(final SecurityContext ctx, final String adminOid, final String idToken){
		
		// The Bzd answer is parsed as a Boolean exactly as in deleteFile, and exceptions other
		// than the two caught ones propagate.
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.doExecCreateFile <<<<<<<<<<<<<<<<<");
		
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="createFile";
		
		try {
			// 1.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// 2.- Bzd: ejecutar		
			String resultado = filesManagerBzd.doExecCreateFile(ctx,adminOid,idToken);
			// For example, a Bzd answer of "TRUE" gives success, while "ok" or null gives failure,
			// though either way the string is returned.
			boolean success = new Boolean(resultado);
			operationResult.resultado.resultadoOK = success;
			operationResult.resultado.returnValue = resultado;
		}
		catch(PaymentRequestException e) {                            
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		}
		catch (BzdConfigException e) {
			e.printStackTrace();
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
	}
	
	/**
	 * Metodo que solicita a la BZD la creacion de un fichero
	 */
	public OperationResult createFile(final SecurityContext ctx, final String adminOid, final String idToken, final String fileName){
		
		log.info(">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DPaymentManagerAPI.doExecCreateFile <<<<<<<<<<<<<<<<<");
		
		final OperationResult operationResult = new OperationResult();
		operationResult.operationData.function="createFile";
		
		try {
			// 1.- Obtener el Bzd
			P12DFilesManagerBzd filesManagerBzd = (P12DFilesManagerBzd) this.getBzd();
			
			// 2.- Bzd: ejecutar		
			String resultado = filesManagerBzd.doExecCreateFile(ctx,adminOid,idToken,fileName);
			// The same handling as the three-argument createFile, with fileName passed as the
			// fourth argument.
			boolean success = new Boolean(resultado);
			operationResult.resultado.resultadoOK = success;
			operationResult.resultado.returnValue = resultado;
		}
		catch(PaymentRequestException e) {                            
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();			
		}
		catch (BzdConfigException e) {
			e.printStackTrace();
			operationResult.resultado.resultadoOK = false;
			operationResult.resultado.returnValue = e.getMessage();
		}
		return operationResult;
	}
	
}
