package common.platform.app.helper;

import java.util.Map;

/**
 * Posted on EventBus. Type 1: the user changed; 2: WeChat's pay answer (code); 3: Alipay's (result);
 * 4: open the material tab.
 */
public class EventMessage {
    private final int type;
    private int code;
    private Map<String, String> result;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public EventMessage(int type, Map<String, String> result) {
        this.type = type;
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
