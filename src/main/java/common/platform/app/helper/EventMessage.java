package common.platform.app.helper;

/**
 * Posted on EventBus. Type 1: the user changed; 4: open the material tab.
 */
public class EventMessage {
    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
