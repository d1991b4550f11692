/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD de ficheros del módulo filesManager, en memoria.
 * No es la pasarela real: guarda las plantillas subidas (un zip en base64) por grupo/admin/sufijo,
 * con la anterior como back-up, y los ficheros creados.
 */
package gatewaystub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import p12d.exe.pasarelapagos.services.files.P12DFilesManagerBzd;
import p12f.exe.pasarelapagos.exceptions.PaymentRequestException;
import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.PaymentOFFLineGenerationMetadataList;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

public class FilesManagerBzdStub implements P12DFilesManagerBzd {
	/** Plantilla actual y back-up por grupo/admin/sufijo (vacíos si no se indican) */
	static final Map<String,Base64Content> TEMPLATES = new ConcurrentHashMap<String,Base64Content>();
	static final Map<String,Base64Content> BACKUPS = new ConcurrentHashMap<String,Base64Content>();
	/** Ficheros creados: parametro/modulo/entidad */
	static final Set<String> FILES = ConcurrentHashMap.newKeySet();

	@Override
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx,final Base64Content zippedTemplate,final String grupo) throws PaymentRequestException {
		return doExecUploadAndUnzipTemplate(ctx,zippedTemplate,grupo,null,null);
	}
	@Override
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx,final Base64Content zippedTemplate,final String grupo,final String admin) throws PaymentRequestException {
		return doExecUploadAndUnzipTemplate(ctx,zippedTemplate,grupo,admin,null);
	}
	@Override
	public String doExecUploadAndUnzipTemplate(final SecurityContext ctx,final Base64Content zippedTemplate,final String grupo,final String admin,final String sufijo) throws PaymentRequestException {
		// Descomprime la plantilla: debe ser un zip con al menos un fichero
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(zippedTemplate.content)))) {
			if (zip.getNextEntry() == null) throw new PaymentRequestException("La plantilla " + zippedTemplate.fileName + " no es un zip con ficheros");
		} catch (IOException | IllegalArgumentException ex) {
			throw new PaymentRequestException("La plantilla " + zippedTemplate.fileName + " no se puede descomprimir");
		}
		Base64Content previous = TEMPLATES.put(_key(grupo,admin,sufijo),zippedTemplate);
		if (previous != null) BACKUPS.put(_key(grupo,admin,sufijo),previous);
		return zippedTemplate.fileName;
	}
	@Override
	public String doExecRecoverTemplateBackUp(final SecurityContext ctx,final String grupo,final String admin,final String sufijo,final boolean makeBackUp) throws PaymentRequestException {
		String key = _key(grupo,admin,sufijo);
		Base64Content backUp = BACKUPS.remove(key);
		if (backUp == null) return null;
		Base64Content current = TEMPLATES.put(key,backUp);
		if (makeBackUp && current != null) BACKUPS.put(key,current);
		return backUp.fileName;
	}
	@Override
	public String doExecCreateZipTemplate(final SecurityContext ctx,final String grupo,final String admin,final String sufijo) throws PaymentRequestException {
		Base64Content template = TEMPLATES.get(_key(grupo,admin,sufijo));
		return template != null ? template.fileName : null;
	}
	@Override
	public PaymentOFFLineGenerationMetadataList doExecGetPaymentOFFLineGenerationMetadataInfoList(final SecurityContext ctx,final String[] adminOid) throws PaymentRequestException {
		PaymentOFFLineGenerationMetadataList list = new PaymentOFFLineGenerationMetadataList();
		for (String admin : adminOid) list.adminOids.add(admin);
		return list;
	}
	@Override
	public String doExecDeleteFile(final SecurityContext ctx,final String parametro,final String modulo) throws PaymentRequestException {
		return doExecDeleteFile(ctx,parametro,modulo,null);
	}
	@Override
	public String doExecDeleteFile(final SecurityContext ctx,final String parametro,final String modulo,final String entidad) throws PaymentRequestException {
		return String.valueOf(FILES.remove(_key(parametro,modulo,entidad)));
	}
	@Override
	public String doExecCreateFile(final SecurityContext ctx,final String parametro,final String modulo) throws PaymentRequestException {
		return doExecCreateFile(ctx,parametro,modulo,null);
	}
	@Override
	public String doExecCreateFile(final SecurityContext ctx,final String parametro,final String modulo,final String entidad) throws PaymentRequestException {
		return String.valueOf(FILES.add(_key(parametro,modulo,entidad)));
	}

	private static String _key(final String a,final String b,final String c) {
		return a + "/" + (b != null ? b : "") + "/" + (c != null ? c : "");
	}
}
