/* Stand-in for UpdateAppUtils' UiConfig (see update.UpdateAppUtils). */
package model;

public class UiConfig {
    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
