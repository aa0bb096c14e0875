/* Stand-in for UpdateAppUtils' UpdateConfig (see update.UpdateAppUtils). */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean alwaysShow;

    /** A forced update offers no way to decline it. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getForce() {
        return force;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }
}
