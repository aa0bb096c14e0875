/* Stand-in for WeChat Pay's SDK, a billing service that is not rebuilt here. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}
