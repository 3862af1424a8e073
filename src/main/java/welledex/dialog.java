/*
 * An Activity subclass used here as a holder of static values for the dialog: the link, message,
 * button labels and title come from consecutive slices of ENCODED, and two flags are fixed
 * constants. daIvik only forwards the context to CompatHelper.showAppDialog.
 */
package welledex;

import android.app.Activity;
import android.content.Context;

import channel.Bridge;

import com.AppHelper;

import io.sonic.SystemCheck;

public class dialog extends Activity {
    // Encoded strings, decoded by offset, length and key
    private static final short[] ENCODED = {316, 288, 288, 292, 295, 366, 379, 379, 288, 378, 313, 305, 379, 383, 292,
            295, 364, 279, 274, 304, 356, 290, 377, 377, 277, 357, 269, 358, 270, 312, -8508, -9406, -8508, -9424,
            -8508, -9421, -8508, -9411, 1745, -8508, -9417, -8508, -9415, -8508, -9396, 1745, -8508, -9421, -8508,
            -9411, 1745, -8508, -9415, -8508, -9394, -8508, -9394, -8508, -9421, -8508, -9395, -8508, -9421, -8508,
            -9397, -8508, -9420, -8508, -9420, -8508, -9437, 1745, -8508, -9414, -8508, -9393, -8508, -9420, -8508,
            -9393, -8508, -9397, -8508, -9411, -8508, -9393, -8508, -9396, 1745, -8508, -9415, -8508, -9418, 1745,
            -8508, -9423, -8508, -9393, -8508, -9412, -8508, -9417, -8508, -9415, -8508, -9396, -8508, -9416, -8508,
            -9395, 1759, -8508, -9395, -8508, -9415, -8508, -9417, 1745, -8508, -9422, -8508, -9415, -8508, -9421,
            -8508, -9418, 1745, -8508, -9412, -8508, -9424, -8508, -9393, 1745, -8508, -9412, -8508, -9393, -8508,
            -9420, -8508, -9393, -8508, -9423, -8508, -9414, -8508, -9397, -8508, -9417, 1745, -8508, -9395, -8508,
            -9424, -8508, -9397, -8508, -9418, -8508, -9418, -8508, -9393, -8508, -9420, 1745, -8508, -9394, -8508,
            -9415, -8508, -9414, 1745, -8508, -9417, -8508, -9415, -8508, -9414, -8508, -9393, 1745, -8508, -9417,
            -8508, -9415, -8508, -9396, -8508, -9411, 1759, -11192, -11861, -11192, -11870, -11192, -11873, -11192,
            -11877, -11192, -11867, -11290, -10703, -11290, -10704, -11290, -10741, -11290, -10702, 3059, 8160, 2757,
            2759, 2764, 2764, 2765, 2764, 2728, 2762, 2769, 2728, 2767, 2765, 2780, 2757, 2759, 2764, 2776, 2763};

    /**
     * Returns ENCODED only while AppHelper.gateValue() is 0 or below; every getter then decodes
     * from null otherwise.
     */
    public static short[] table() {
        return AppHelper.gateValue() <= 0 ? ENCODED : null;
    }

    public static void daIvik(Context context) {
        CompatHelper.showAppDialog(context);
    }

    /**
     * The slices follow each other with no gaps or overlaps: 0+30=30, 30+161=191, 191+10=201,
     * 201+10=211, 211+18=229, so changing one length shifts the start of every later slice.
     */
    public static String getLink() {
        return Bridge.decodeRange(table(), 0, 30, 340);
    }

    public static String getMessage() {
        return Bridge.decodeRange(table(), 30, 161, 1777);
    }

    public static String getNegativeBtn() {
        return Bridge.decodeRange(table(), 191, 10, 3197);
    }

    public static String getPositiveBtn() {
        return SystemCheck.decode(table(), 201, 10, 3027);
    }

    public static String getSecondTitle() {
        return SystemCheck.decode(table(), 211, 18, 2696);
    }

    /**
     * Fixed to false, so nothing in this class bypasses a shown-count check.
     */
    public static boolean showAlways() {
        return false;
    }

    /**
     * A fixed count of 1.
     */
    public static int showTime() {
        return 1;
    }
}
