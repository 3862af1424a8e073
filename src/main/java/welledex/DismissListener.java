/*
 * Click listener for the dialog's close button that keeps a Dialog and hands it to
 * AppHelper.finishSafely when clicked. The constructor, resolveDialog and onClick are all state
 * loops whose routing keys are decoded from slices of the ENCODED table, so each table() call
 * depends on the Decoder.limitValue() gate. The Dialog set in case 1752550 is read back only
 * through dialogField, which resolveDialog calls, and getDialog reaches resolveDialog only when
 * Bridge.levelValue() is negative.
 */
package welledex;

import android.app.Dialog;
import android.view.View;

import channel.Bridge;
import channel.Decoder;

import com.AppHelper;

import io.ByteDecoder;
import io.sonic.SystemCheck;
import io.ThemeConfig;

/**
 * One instance is created per dialog in DialogSetup.daIvik, and it holds that dialog for as long
 * as the button keeps the listener.
 */
class DismissListener implements View.OnClickListener {
    // Encoded strings, decoded by offset, length and key
    private static final short[] ENCODED = {706, 709, 708, 18, 19, 25, 2956, 2961, 2969, 2996, 2986, 2955, 2954, 2994,
            3027, 2991, 3002, 2969, 3029, 2944, 2987, 2988, 2988, 2969, 2999, 2999, 2950, 2965, 2985, 2986, 2980, 2963,
            2945, 2960, 3028, 914, 921, 913, 487, 473, 483, 998, 995, 409, 410, 414, 3333, 3333, 3334, 62, 59, 63, 1871,
            1868, 1869, 157, 154, 2683, 2677, 2672, 3435, 3439, 3437, 2588, 2598, 2599, 762, 705, 760, 4090, 4091, 4090,
            3746, 3745, 3746, 3268, 3276, 3269, 1796, 1799, 1806, 918, 927, 918};
    // Assigned inside the state loop, so it cannot be final
    private Dialog dialog;

    /**
     * The Dialog argument is stored only in case 1752550; if that case is never reached, the field
     * stays null.
     */
    DismissListener(Dialog dialog) {
        // The starting key is decoded from the first three table entries.
        String initialKey = CompatHelper.decodeXorChars(table(), 0, 3, 1063);
        int state = CompatHelper.stateCode(initialKey);
        // Boxed so that it can remain null when case 1755371 never runs, in which case null is
        // written to the holder.
        Float storedFloat = null;
        while (true) {
            int left;
            int right;
            applyDelta: {
                String nextKey;
                applyNext: {
                    switch (state) {
                        // Goes to the tickValue test after the switch.
                        case 56355:
                            break;
                        case 1748615:
                            if (AppHelper.signValue() >= 0) {
                                if (CompatHelper.maskValue() % (CompatHelper.maskValue() ^ 0x36b) <= 0) {
                                    ByteDecoder.flag = 87;
                                    // Decodes the two-entry slice at offset 41 as the next key.
                                    nextKey = SystemCheck.decode(table(), 41, 2, 1287);
                                    break applyNext;
                                }
                                // XORs mask with base and adds 1755256 in the addition tail.
                                left = CompatHelper.maskValue() ^ CompatHelper.baseValue();
                                right = 1755256;
                                break applyDelta;
                            }
                            break;
                        case 1750811:
                            // The only exit from the constructor.
                            return;
                        case 1752550:
                            this.dialog = dialog;
                            // Decodes the three-entry slice at offset 38 as the next key.
                            nextKey = Decoder.decode(table(), 38, 3, 1798);
                            break applyNext;
                        case 1755371:
                            // Decodes the 29-entry slice at offset 6 and parses it with
                            // decodeFloat.
                            storedFloat = decodeFloat(SystemCheck.passValue(Decoder.decode(table(), 6, 29, 3043)));
                            if (CompatHelper.pivotValue() % (CompatHelper.pivotValue() + 1628) <= 0) {
                                ThemeConfig.flag = 21;
                                state = CompatHelper.resolveState(Bridge.decodeRange(table(), 35, 3, 1393));
                                continue;
                            }
                            // Adds base and shift to 1755542; a sum of 17 gives 1755559, the case
                            // that stores storedFloat.
                            left = CompatHelper.baseValue() + CompatHelper.shiftValue();
                            right = 1755542;
                            break applyDelta;
                        case 1755559:
                            AppHelper.setObjectValue(AppHelper.getHolder(), storedFloat);
                            // Resolves the same three-entry slice at offset 35 that case 1755371
                            // uses on its other branch.
                            state = CompatHelper.resolveState(Bridge.decodeRange(table(), 35, 3, 1393));
                            continue;
                        case 1755621:
                            if (SystemCheck.probeValue() >= 0) {
                                ByteDecoder.flag = 50;
                                state = CompatHelper.hashState(Decoder.decode(table(), 3, 3, 1777));
                                continue;
                            }
                            state = SystemCheck.stateFrom(initialKey);
                            continue;
                        default:
                            continue;
                    }
                    if (SystemCheck.tickValue() > 0) {
                        // Integer division; a quotient of 0 gives 1750811, the returning case.
                        left = CompatHelper.pivotValue() / CompatHelper.maskValue();
                        right = 1750811;
                        break applyDelta;
                    }
                    nextKey = Decoder.decode(table(), 43, 3, 1917);
                }
                state = CompatHelper.stateCode(nextKey);
                continue;
            }
            // Unlike DialogSetup, this tail adds left and right instead of XORing them.
            state = left + right;
        }
    }

    /**
     * Casts the argument to String, so a non-String throws ClassCastException, a null throws
     * NullPointerException, and text that is not a number throws NumberFormatException; when the
     * guard is negative it returns null without parsing.
     */
    public static Float decodeFloat(Object value) {
        return SystemCheck.guardValue() >= 0 ? Float.valueOf((String) value) : null;
    }

    /**
     * Returns the table only while Decoder.limitValue() is 0 or below; every decode in this class
     * then receives null otherwise.
     */
    public static short[] table() {
        return Decoder.limitValue() <= 0 ? ENCODED : null;
    }

    /**
     * Casts its argument, so anything that is not a DismissListener throws ClassCastException.
     */
    public static Dialog dialogField(Object listener) {
        return Bridge.levelValue() <= 0 ? ((DismissListener) listener).dialog : null;
    }

    /**
     * A strictly negative level is needed here, which also satisfies the <= 0 check in
     * dialogField; a level of exactly 0 makes this return null.
     */
    public static Dialog getDialog(Object listener) {
        return Bridge.levelValue() < 0 ? resolveDialog(listener) : null;
    }

    /**
     * Returns result, which is set to found in case 1755557 and cleared in case 1750688, so the
     * dialog comes back only if case 1751499 ran before case 1755557.
     */
    public static Dialog resolveDialog(Object listener) {
        String initialKey = CompatHelper.decodeXorChars(table(), 46, 3, 3045);
        int state = CompatHelper.hashState(initialKey);
        Dialog result = null;
        Dialog found = null;
        while (true) {
            // Decoded again on every pass, so the reassignment in case 1753636 lasts only for that
            // pass.
            String fallbackKey = CompatHelper.decodeXorChars(table(), 49, 3, 1758);
            int left;
            int right;
            applyDelta: {
                String nextKey;
                applyNext: {
                    String detourKey;
                    String sideKey;
                    switch (state) {
                        case 56321:
                            if (SystemCheck.probeValue() >= 0) {
                                SystemCheck.probeValue();
                                state = CompatHelper.stateCode(initialKey);
                                continue;
                            }
                            left = CompatHelper.pivotValue() | AppHelper.offsetValue();
                            right = 1753709;
                            break applyDelta;
                        case 56507:
                            if (CompatHelper.pivotValue() % (CompatHelper.baseValue() + 3878) <= 0) {
                                SystemCheck.tickValue();
                                detourKey = Bridge.decodeRange(table(), 72, 3, 2116);
                                state = CompatHelper.resolveState(detourKey);
                                continue;
                            }
                            state = CompatHelper.resolveState(initialKey);
                            continue;
                        case 56537:
                            // The only exit from resolveDialog.
                            return result;
                        case 1746878:
                            break;
                        case 1747683:
                            if (AppHelper.signValue() < 0) {
                                if ((CompatHelper.maskValue() ^ AppHelper.offsetValue() / -6282) <= 0) {
                                    CompatHelper.checkValue();
                                    sideKey = Bridge.decodeRange(table(), 63, 3, 3267);
                                    state = CompatHelper.stateCode(sideKey);
                                    continue;
                                }
                                nextKey = Bridge.decodeRange(table(), 66, 3, 1054);
                                break applyNext;
                            }
                            break;
                        case 1747836:
                            if ((AppHelper.offsetValue() | CompatHelper.shiftValue() * -2097) >= 0) {
                                sideKey = SystemCheck.decode(table(), 60, 3, 2957);
                                state = CompatHelper.stateCode(sideKey);
                                continue;
                            }
                            left = CompatHelper.shiftValue() % CompatHelper.shiftValue();
                            right = 1750688;
                            break applyDelta;
                        case 1750688:
                            // The next state is set from offset, mask and a constant before result
                            // is cleared.
                            state = AppHelper.offsetValue() ^ CompatHelper.maskValue() ^ 0xffff2385;
                            result = null;
                            continue;
                        case 1751499:
                            // dialogField already takes Object; the cast only makes a wrong
                            // argument fail here with ClassCastException.
                            found = dialogField((DismissListener) listener);
                            if (CompatHelper.shiftValue() * (AppHelper.offsetValue() - 8793) <= 0) {
                                nextKey = Bridge.decodeRange(table(), 66, 3, 1054);
                                break applyNext;
                            }
                            detourKey = SystemCheck.decode(table(), 57, 3, 3219);
                            state = CompatHelper.resolveState(detourKey);
                            continue;
                        case 1753508:
                        case 1753636:
                            if (CompatHelper.shiftValue() >= 0) {
                                ThemeConfig.flag = 5;
                                fallbackKey = SystemCheck.decode(table(), 52, 3, 425);
                                state = CompatHelper.resolveState(fallbackKey);
                                continue;
                            }
                            detourKey = CompatHelper.decodeXorChars(table(), 55, 2, 1658);
                            state = CompatHelper.resolveState(detourKey);
                            continue;
                        case 1755557:
                            // The next state is chosen first, then found is copied into result, so
                            // a later case 1750688 can still clear it.
                            state = CompatHelper.toggleValue() != 0 ? SystemCheck.stateFrom(fallbackKey) : (CompatHelper.baseValue() ^ CompatHelper.maskValue()) + 56422;
                            result = found;
                            continue;
                        default:
                            continue;
                    }
                    // Tail for plain breaks: a positive pivot resolves fallbackKey, otherwise the
                    // slice at offset 69 is decoded.
                    if (CompatHelper.pivotValue() > 0) {
                        state = CompatHelper.resolveState(fallbackKey);
                        continue;
                    }
                    nextKey = SystemCheck.decode(table(), 69, 3, 2333);
                }
                state = Bridge.stateFor(nextKey);
                continue;
            }
            // Adds left and right as the next state.
            state = left + right;
        }
    }

    @Override
    public void onClick(View view) {
        int state = Bridge.stateFor(Bridge.decodeRange(table(), 75, 3, 2596));
        while (true) {
            if (state != 56544) {
                if (state != 1747929) {
                    if (state != 1749641) {
                        continue;
                    }
                    return;
                }
                // getDialog returns null unless Bridge.levelValue() is negative, so finishSafely
                // may receive null.
                AppHelper.finishSafely(getDialog(this));
                if (CompatHelper.shiftValue() - CompatHelper.shiftValue() * 1575 <= 0) {
                    ByteDecoder.flag = 47;
                }
                state = CompatHelper.resolveState(CompatHelper.decodeXorChars(table(), 78, 3, 486));
                continue;
            }
            if ((AppHelper.offsetValue() | CompatHelper.maskValue() ^ 0xffffde40) >= 0) {
                state = SystemCheck.stateFrom(Decoder.decode(table(), 81, 3, 1399));
                continue;
            }
            // offsetValue() % offsetValue() is 0 whenever both calls return the same nonzero
            // value, so the next state is 1747929, the dismiss step.
            state = AppHelper.offsetValue() % AppHelper.offsetValue() + 1747929;
        }
    }
}
