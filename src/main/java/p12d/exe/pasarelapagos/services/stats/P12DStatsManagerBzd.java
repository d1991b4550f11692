/*
 * Contract the stats API expects from the delegate that getBzd returns: each P12DStatsManagerAPI
 * method casts the delegate to this type and calls one doExec method here.
 */
package p12d.exe.pasarelapagos.services.stats;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.PaymentStatsResultMap;

public interface P12DStatsManagerBzd {

  public  List doExecSearch(PaymentQuery paymentQuery);

  public  List doExecEFSearch(PaymentQuery paymentQuery);

  /**
   * Two result shapes exist side by side: the overloads taking separate arguments return
   * Hashtable, while the PaymentQuery overloads return PaymentStatsResultMap.
   */
  public Hashtable doExecGetPagosAdminStats(String idAdmin, String tributo, Date dateFrom, Date dateTo);

  public PaymentStatsResultMap doExecGetPagosAdminStats(PaymentQuery paymentQuery);

  public PaymentStatsResultMap doExecGetPagosAdminStats(PaymentQuery paymentQuery, String detalle);

  public PaymentStatsResultMap doExecGetPagosAdminStats(PaymentQuery paymentQuery, String detalle, boolean bMultiple);

  public Hashtable doExecGetPagosFinantialOrgStats(String idFinantialOrg, Date dateFrom, Date dateTo, String idAdmin);

  public PaymentStatsResultMap doExecGetPagosFinantialOrgStats(PaymentQuery paymentQuery);

  public PaymentStatsResultMap doExecGetPaymentStatusStats(PaymentQuery paymentQuery);

  public PaymentStatsResultMap doExecGetPaymentDateStats(PaymentQuery paymentQuery);

  public PaymentStatsResultMap doExecGetPaymentModeStats(PaymentQuery paymentQuery);
  
}
