package pnm.core.processcontrol;

/**
 * Constants.
 */

public interface Constants {

    /*
     * --------------------- Classification -------------------------------
     */
    public static final int CLASS_LEVEL = 3;

}
