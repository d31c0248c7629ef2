// Stand-in for the Paytm PG SDK (billing; no gateway here): the optional client certificate.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
    public PaytmClientCertificate(String password, String fileName) {
    }
}
