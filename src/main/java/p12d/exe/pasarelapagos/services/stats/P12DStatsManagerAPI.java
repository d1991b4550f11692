/*
 * Client-side facade for payment statistics and payment searches. Each public method resolves the
 * business delegate through the inherited getBzd, using the oid given at construction. It casts
 * that delegate to P12DStatsManagerBzd and forwards its arguments unchanged to the matching doExec
 * method. The only state kept is that oid, so the delegate is looked up again on every call. A
 * BzdConfigException from the lookup is printed and becomes a null return, so callers cannot tell
 * a configuration failure from a delegate that itself returned null.
 */
package p12d.exe.pasarelapagos.services.stats;

import com.ejie.r01f.businessdelegate.BzdConfigException;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.PaymentStatsResultMap;

public class P12DStatsManagerAPI
	   extends P12DStatsManagerBaseAPI {
    private static final Logger log = LoggerFactory.getLogger(P12DStatsManagerAPI.class);

    /**
     * Public, so callers can skip the factory and bind to any delegate oid; the base class keeps
     * the oid and uses it on every lookup.
     */
    public P12DStatsManagerAPI(String newOid) {
		super(newOid);
	}

    public List search(PaymentQuery paymentQuery) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			// If the configured delegate does not implement P12DStatsManagerBzd, this cast throws
			// ClassCastException, which reaches the caller.
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecSearch(paymentQuery);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		// Reached only when the lookup failed.
		return null;
    }


    /**
     * Keyed by idAdmin, tributo and a date range, and returns a Hashtable rather than the
     * PaymentStatsResultMap the PaymentQuery overloads return.
     */
    public Hashtable getPagosAdminStats(String idAdmin, String tributo, Date dateFrom, Date dateTo) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPagosAdminStats(idAdmin, tributo, dateFrom, dateTo);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }

    public PaymentStatsResultMap getPagosAdminStats(PaymentQuery paymentQuery) {
    	// Fixes detalle to "00", so this call equals getPagosAdminStats(paymentQuery, "00").
    	return this.getPagosAdminStats(paymentQuery, "00");
    }

    public PaymentStatsResultMap getPagosAdminStats(PaymentQuery paymentQuery, String detalle) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPagosAdminStats(paymentQuery, detalle);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }


    /**
     * bMultiple is passed through untouched; the delegate decides what it means.
     */
    public PaymentStatsResultMap getPagosAdminStats(PaymentQuery paymentQuery, String detalle, boolean bMultiple) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPagosAdminStats(paymentQuery, detalle, bMultiple);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }

    /**
     * idFinantialOrg comes first and idAdmin last, both Strings, so swapping them still compiles;
     * the order must match doExecGetPagosFinantialOrgStats.
     */
    public Hashtable getFinantialStats(String idFinantialOrg, Date dateFrom, Date dateTo, String idAdmin) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPagosFinantialOrgStats(idFinantialOrg, dateFrom, dateTo, idAdmin);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }

    public PaymentStatsResultMap getFinantialStats(PaymentQuery paymentQuery) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPagosFinantialOrgStats(paymentQuery);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }


    public PaymentStatsResultMap getPaymentStatusStats(PaymentQuery paymentQuery) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPaymentStatusStats(paymentQuery);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }

    public PaymentStatsResultMap getPaymentDateStats(PaymentQuery paymentQuery) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPaymentDateStats(paymentQuery);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }

    public PaymentStatsResultMap getPaymentModeStats(PaymentQuery paymentQuery) {
        log.info (">>>>>>>>>>>>>>>>>>>>> CLIENT : P12DStatsManagerAPI.search <<<<<<<<<<<<<<<<<");
        P12DStatsManagerBzd statsManagerBzd;
		try {
			statsManagerBzd = (P12DStatsManagerBzd) getBzd();
			return statsManagerBzd.doExecGetPaymentModeStats(paymentQuery);
		} catch (BzdConfigException e) {
			e.printStackTrace();
		}

		return null;
    }
}
