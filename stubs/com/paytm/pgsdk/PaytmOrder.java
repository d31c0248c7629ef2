// Stand-in for the Paytm PG SDK (billing; no gateway here): the order parameters the server gave.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> params) {
        requestParamMap = params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, String> getRequestParamMap() { return requestParamMap; }
}
