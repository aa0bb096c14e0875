/* Stand-in for WeChat Pay's SDK, a billing service that is not rebuilt here: a pay request. */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String prepayId;
}
