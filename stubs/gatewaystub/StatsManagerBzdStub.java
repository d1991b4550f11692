/*
 * Sustituto (stand-in) de la pasarela de pagos: BZD de estadísticas del módulo statsManager. No es
 * la pasarela real: cuenta los pagos que guarda el BZD de pagos sustituto.
 */
package gatewaystub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import p12d.exe.pasarelapagos.services.stats.P12DStatsManagerBzd;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.search.PaymentQuery;
import p12f.exe.search.PaymentStatsResultMap;

public class StatsManagerBzdStub implements P12DStatsManagerBzd {

	@Override
	public List doExecSearch(final PaymentQuery paymentQuery) {
		return _payments(paymentQuery.idAdmin,null,null,null);
	}
	@Override
	public List doExecEFSearch(final PaymentQuery paymentQuery) {
		List<PaymentData> payments = _payments(paymentQuery.idAdmin,null,null,null);
		payments.removeIf(p -> p.nrc == null);
		return payments;
	}
	@Override
	public Hashtable doExecGetPagosAdminStats(final String idAdmin,final String tributo,final Date dateFrom,final Date dateTo) {
		return new Hashtable(_count(_payments(idAdmin,tributo,dateFrom,dateTo),p -> p.estado));
	}
	@Override
	public PaymentStatsResultMap doExecGetPagosAdminStats(final PaymentQuery paymentQuery) {
		return doExecGetPagosAdminStats(paymentQuery,"00");
	}
	/** Con detalle "00", por estado; con otro, por estado y tributo */
	@Override
	public PaymentStatsResultMap doExecGetPagosAdminStats(final PaymentQuery paymentQuery,final String detalle) {
		return _map(paymentQuery,p -> "00".equals(detalle) ? p.estado : p.estado + "-" + p.peticionPago.datosPago.tipo);
	}
	/** Con bMultiple, además el total */
	@Override
	public PaymentStatsResultMap doExecGetPagosAdminStats(final PaymentQuery paymentQuery,final String detalle,final boolean bMultiple) {
		PaymentStatsResultMap stats = doExecGetPagosAdminStats(paymentQuery,detalle);
		if (bMultiple) stats.results.put("total",String.valueOf(doExecSearch(paymentQuery).size()));
		return stats;
	}
	/** Pagos cobrados (con NRC) por estado */
	@Override
	public Hashtable doExecGetPagosFinantialOrgStats(final String idFinantialOrg,final Date dateFrom,final Date dateTo,final String idAdmin) {
		List<PaymentData> payments = _payments(idAdmin,null,dateFrom,dateTo);
		payments.removeIf(p -> p.nrc == null);
		return new Hashtable(_count(payments,p -> p.estado));
	}
	@Override
	public PaymentStatsResultMap doExecGetPagosFinantialOrgStats(final PaymentQuery paymentQuery) {
		PaymentStatsResultMap stats = new PaymentStatsResultMap();
		stats.results.putAll(_count(doExecEFSearch(paymentQuery),p -> p.estado));
		return stats;
	}
	@Override
	public PaymentStatsResultMap doExecGetPaymentStatusStats(final PaymentQuery paymentQuery) {
		return _map(paymentQuery,p -> p.estado);
	}
	@Override
	public PaymentStatsResultMap doExecGetPaymentDateStats(final PaymentQuery paymentQuery) {
		return _map(paymentQuery,p -> new SimpleDateFormat("yyyy-MM-dd").format(p.fecha));
	}
	@Override
	public PaymentStatsResultMap doExecGetPaymentModeStats(final PaymentQuery paymentQuery) {
		return _map(paymentQuery,p -> String.valueOf(p.modoPago));
	}

	/** Pagos del emisor idAdmin (y del tributo y fechas que se indiquen) */
	private static List<PaymentData> _payments(final String idAdmin,final String tributo,final Date dateFrom,final Date dateTo) {
		List<PaymentData> payments = new ArrayList<PaymentData>();
		for (PaymentData p : PaymentManagerBzdStub.PAYMENTS.values()) {
			if (idAdmin != null && !p.peticionPago.datosPago.emisor.startsWith(idAdmin + "-")) continue;
			if (tributo != null && !tributo.equals(p.peticionPago.datosPago.tipo)) continue;
			if (dateFrom != null && p.fecha.before(dateFrom) || dateTo != null && p.fecha.after(dateTo)) continue;
			payments.add(p);
		}
		return payments;
	}
	private static Map<String,Integer> _count(final List<PaymentData> payments,final Function<PaymentData,String> key) {
		Map<String,Integer> counts = new TreeMap<String,Integer>();
		for (PaymentData p : payments) counts.merge(key.apply(p),1,Integer::sum);
		return counts;
	}
	private static PaymentStatsResultMap _map(final PaymentQuery paymentQuery,final Function<PaymentData,String> key) {
		PaymentStatsResultMap stats = new PaymentStatsResultMap();
		for (Map.Entry<String,Integer> count : _count(_payments(paymentQuery.idAdmin,null,null,null),key).entrySet()) {
			stats.results.put(count.getKey(),String.valueOf(count.getValue()));
		}
		return stats;
	}
}
