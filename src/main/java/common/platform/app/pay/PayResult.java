/*
 * Keeps only the "resultStatus" entry of the result map. It is null when the map lacks that key.
 */
package common.platform.app.pay;

import java.util.Map;

/** Alipay's answer to payV2. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
