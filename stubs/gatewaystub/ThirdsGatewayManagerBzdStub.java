/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD del registro de terceros del módulo
 * thirdsGateway, en memoria. No es la pasarela real: un registro por oid de configuración.
 */
package gatewaystub;

import com.ejie.r01f.businessdelegate.BzdConfigException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p12d.exe.thirdsgateway.services.P12DThirdsGatewayManagerBzd;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.thirdsgateway.objects.RegistryItem;
import p12f.exe.thirdsgateway.objects.ThirdData;
import p12f.exe.thirdsgateway.objects.ThirdsRegistryOperationResult;
import p12f.exe.thirdsgateway.objects.config.ThirdsRegistryConfiguration;

public class ThirdsGatewayManagerBzdStub implements P12DThirdsGatewayManagerBzd {
	/** Registros de terceros por oid de configuración, y en cada uno los datos por id */
	static final Map<String,Map<String,RegistryItem>> REGISTRIES = new ConcurrentHashMap<String,Map<String,RegistryItem>>();

	@Override
	public ThirdsRegistryOperationResult doGetFromThirdsRecord(final SecurityContext ctx,final ThirdsRegistryConfiguration registroTerceros,final ThirdData thirdData) throws BzdConfigException {
		return _result(_registry(registroTerceros).get(thirdData.id));
	}
	@Override
	public ThirdsRegistryOperationResult doPutInThirdsRecord(final SecurityContext ctx,final ThirdsRegistryConfiguration registroTerceros,final RegistryItem registro) throws BzdConfigException {
		return doPutInThirdsRecord(ctx,registroTerceros,registro.id,registro);
	}
	@Override
	public ThirdsRegistryOperationResult doPutInThirdsRecord(final SecurityContext ctx,final ThirdsRegistryConfiguration registroTerceros,final String variableId,final RegistryItem registro) throws BzdConfigException {
		registro.id = variableId;
		_registry(registroTerceros).put(variableId,registro);
		return _result(registro);
	}
	@Override
	public ThirdsRegistryOperationResult doDeleteFromThirdsRecord(final SecurityContext ctx,final ThirdsRegistryConfiguration registroTerceros,final ThirdData thirdData) throws BzdConfigException {
		return _result(_registry(registroTerceros).remove(thirdData.id));
	}

	/** Registro de la configuración; una configuración sin oid se rechaza */
	private static Map<String,RegistryItem> _registry(final ThirdsRegistryConfiguration registroTerceros) throws BzdConfigException {
		if (registroTerceros.oid == null) throw new BzdConfigException("La configuracion del registro de terceros no tiene oid");
		return REGISTRIES.computeIfAbsent(registroTerceros.oid,oid -> new ConcurrentHashMap<String,RegistryItem>());
	}
	private static ThirdsRegistryOperationResult _result(final RegistryItem item) {
		ThirdsRegistryOperationResult result = new ThirdsRegistryOperationResult();
		if (item != null) result.registryItems.add(item);
		return result;
	}
}
