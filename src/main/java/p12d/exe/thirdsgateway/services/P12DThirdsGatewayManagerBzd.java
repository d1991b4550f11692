package p12d.exe.thirdsgateway.services;

import com.ejie.r01f.businessdelegate.BzdConfigException;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.thirdsgateway.objects.RegistryItem;
import p12f.exe.thirdsgateway.objects.ThirdData;
import p12f.exe.thirdsgateway.objects.ThirdsRegistryOperationResult;
import p12f.exe.thirdsgateway.objects.config.ThirdsRegistryConfiguration;

/**
 * This is the contract the delegate behind P12DThirdsGatewayManagerAPI must implement.
 * BzdConfigException from any method is reported as resultadoOK false with its message. A null
 * return is reported as success with a null returnValue. Any returned result must marshal through
 * toXML, otherwise the call is reported as failed.
 */
public interface P12DThirdsGatewayManagerBzd {
	/**
	 * Obtiene datos de un tercero en el registro de terceros
	 * @param registroTerceros
	 * @param thirdData
	 * @return
	 * @throws BzdConfigException
	 */
	public ThirdsRegistryOperationResult doGetFromThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final ThirdData thirdData) throws BzdConfigException;

	/**
	 * Introduce un nuevo registro en el registro de terceros
	 * @param registroTerceros
	 * @param registro
	 * @return
	 * @throws BzdConfigException
	 */
	public ThirdsRegistryOperationResult doPutInThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final RegistryItem registro) throws BzdConfigException;

	/**
	 * Introduce un nuevo registro en el registro de terceros
	 * @param registroTerceros
	 * @param variableId
	 * @param registro
	 * @return
	 * @throws BzdConfigException
	 */
	public ThirdsRegistryOperationResult doPutInThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, String variableId, final RegistryItem registro) throws BzdConfigException;

	/**
	 * Borra un registro del registro de terceros
	 * @param registroTerceros
	 * @param thirdData
	 * @return
	 * @throws BzdConfigException
	 */
	public ThirdsRegistryOperationResult doDeleteFromThirdsRecord(final SecurityContext ctx, final ThirdsRegistryConfiguration registroTerceros, final ThirdData thirdData) throws BzdConfigException;
}
