/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD de certificados de titular del módulo
 * holderCertManager. No es la pasarela real: guarda cada petición que recibe.
 */
package gatewaystub;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import p12d.exe.pasarelapagos.services.holdercert.P12DHolderCertManagerBzd;
import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.HolderCertData;
import p12f.exe.pasarelapagos.objects.HolderCertDataList;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.config.HolderCertEventConfig;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;

public class HolderCertManagerBzdStub implements P12DHolderCertManagerBzd {
	/** Peticiones recibidas: el nombre de la operación y sus parámetros */
	public static final List<List<Object>> REQUESTS = new CopyOnWriteArrayList<List<Object>>();

	@Override
	public void doHolderCert(final SecurityContext securityContext,final HolderCertData holderCertData,final ProtocolData protocolData) {
		_record("doHolderCert",securityContext,holderCertData,protocolData);
	}
	@Override
	public void doHolderCert(final SecurityContext securityContext,final HolderCertData holderCertData,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doHolderCert",securityContext,holderCertData,protocolData,eventBitMap);
	}
	@Override
	public void doMultipleHolderCert(final SecurityContext securityContext,final HolderCertDataList holderCertData,final ProtocolData protocolData) {
		_record("doMultipleHolderCert",securityContext,holderCertData,protocolData);
	}
	@Override
	public void doMultipleHolderCert(final SecurityContext securityContext,final HolderCertDataList holderCertData,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doMultipleHolderCert",securityContext,holderCertData,protocolData,eventBitMap);
	}
	@Override
	public void doMultipleHolderCert(final SecurityContext securityContext,final Base64Content holderCertDataListZipped,final ProtocolData protocolData) {
		_record("doMultipleHolderCert",securityContext,holderCertDataListZipped,protocolData);
	}
	@Override
	public void doMultipleHolderCert(final SecurityContext securityContext,final Base64Content holderCertDataListZipped,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doMultipleHolderCert",securityContext,holderCertDataListZipped,protocolData,eventBitMap);
	}
	@Override
	public void doHolderCert(final HolderCertData holderCertData,final ProtocolData protocolData) {
		_record("doHolderCert",holderCertData,protocolData);
	}
	@Override
	public void doHolderCert(final HolderCertData holderCertData,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doHolderCert",holderCertData,protocolData,eventBitMap);
	}
	@Override
	public void doMultipleHolderCert(final HolderCertDataList holderCertData,final ProtocolData protocolData) {
		_record("doMultipleHolderCert",holderCertData,protocolData);
	}
	@Override
	public void doMultipleHolderCert(final HolderCertDataList holderCertData,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doMultipleHolderCert",holderCertData,protocolData,eventBitMap);
	}
	@Override
	public void doMultipleHolderCert(final Base64Content holderCertDataListZipped,final ProtocolData protocolData) {
		_record("doMultipleHolderCert",holderCertDataListZipped,protocolData);
	}
	@Override
	public void doMultipleHolderCert(final Base64Content holderCertDataListZipped,final ProtocolData protocolData,final HolderCertEventConfig eventBitMap) {
		_record("doMultipleHolderCert",holderCertDataListZipped,protocolData,eventBitMap);
	}

	private static void _record(final Object... request) {
		REQUESTS.add(Arrays.asList(request));
	}
}
