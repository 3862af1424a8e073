/*
 * Click listener for the dialog's link button: it keeps a Context, and on click builds an Intent
 * whose action string is decoded from the table, sets its data to the parsed AppHelper.link() URI,
 * and starts it through CompatHelper.startActivity with the stored context. The action string
 * reaches onClick through stringTable, then loadTable, then table, so it is available only when
 * both AppHelper.gateValue() and Bridge.levelValue() are 0 or below. The stored Context is read
 * back through contextField inside resolveContext, which getContext calls only when
 * Bridge.levelValue() is negative.
 */
package welledex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import channel.Bridge;

import com.AppHelper;

import io.ByteDecoder;
import io.ConfigHelper;
import io.DialogStyler;
import io.ViewStyler;
import io.sonic.SystemCheck;
import io.ThemeConfig;

/**
 * Created per dialog in DialogSetup.daIvik with the context that built the dialog.
 */
class LinkClickListener implements View.OnClickListener {
    // Encoded strings, decoded by offset, length and key
    private static final short[] ENCODED = {2854, 2857, 2851, 2869, 2856, 2862, 2851, 2921, 2862, 2857, 2867, 2850, 2857,
            2867, 2921, 2854, 2852, 2867, 2862, 2856, 2857, 2921, 2833, 2830, 2818, 2832};
    // Assigned inside the state loop, so it cannot be final
    private Context context;

    /**
     * The context is stored only in case 1747899; the routing before and after that case is
     * decided by the helper keys and arithmetic.
     */
    LinkClickListener(Context context) {
        int state = CompatHelper.resolveState(CompatHelper.entryKey());
        // Boxed so that a null can be written to the holder when case 1747772 never ran.
        Integer storedInteger = null;
        while (true) {
            String nextKey;
            int left;
            int right;
            switch (state) {
                case 56325:
                    return;
                case 1747772:
                    storedInteger = CompatHelper.toInteger(CompatHelper.resolveValue(SystemCheck.storedInteger()));
                    // Shift OR base is XORed with -1749874 after the switch.
                    left = CompatHelper.shiftValue() | CompatHelper.baseValue();
                    right = -1749874;
                    break;
                case 1747866:
                    // Integer division; a quotient of 0 gives 56325, the returning case.
                    left = CompatHelper.pivotValue() / AppHelper.offsetValue();
                    right = 56325;
                    break;
                case 1747899:
                    // The only assignment of the field, read later by contextField.
                    this.context = context;
                    if (CompatHelper.maskValue() + (AppHelper.offsetValue() + 7083) <= 0) {
                        AppHelper.signValue();
                        nextKey = SystemCheck.laneKey();
                        state = SystemCheck.stateFrom(nextKey);
                        continue;
                    }
                    nextKey = AppHelper.branchKey();
                    state = SystemCheck.stateFrom(nextKey);
                    continue;
                case 1749855:
                    AppHelper.setObjectValue(AppHelper.getHolder(), storedInteger);
                    // pivot squared XOR 56321; a square of 4 sets bit 2 and gives 56325, the
                    // returning case.
                    left = CompatHelper.pivotValue() * CompatHelper.pivotValue();
                    right = 56321;
                    break;
                case 1753668:
                    if (AppHelper.signValue() >= 0) {
                        if (AppHelper.signValue() >= 0) {
                            ViewStyler.flag = 48;
                        }
                        nextKey = SystemCheck.turnKey();
                        state = SystemCheck.stateFrom(nextKey);
                        continue;
                    }
                    left = CompatHelper.pivotValue() / AppHelper.offsetValue();
                    right = 56325;
                    break;
                case 1754567:
                    // The remainder is added to 1747946.
                    state = CompatHelper.shiftValue() % CompatHelper.baseValue() + 1747946;
                    continue;
                default:
                    continue;
            }
            // XORs the two values set by the case that broke out.
            state = left ^ right;
        }
    }

    /**
     * Returns ENCODED only while Bridge.levelValue() is 0 or below, and null otherwise.
     */
    public static short[] table() {
        return Bridge.levelValue() <= 0 ? ENCODED : null;
    }

    /**
     * Requires a strictly negative level; otherwise onClick starts the activity with a null
     * context.
     */
    public static Context getContext(Object listener) {
        return Bridge.levelValue() < 0 ? resolveContext(listener) : null;
    }

    /**
     * Casts its argument, so anything that is not a LinkClickListener throws ClassCastException.
     */
    public static Context contextField(Object listener) {
        return AppHelper.gateValue() <= 0 ? ((LinkClickListener) listener).context : null;
    }

    /**
     * This is one gate on AppHelper.gateValue(); table() behind loadTable applies a second gate on
     * Bridge.levelValue().
     */
    public static short[] stringTable() {
        return AppHelper.gateValue() <= 0 ? loadTable() : null;
    }

    /**
     * Returns result, which case 1751779 sets to found and case 1748893 clears, so the context
     * comes back only if case 1753631 ran before case 1751779.
     */
    public static Context resolveContext(Object listener) {
        String initialKey = CompatHelper.branchKey();
        int state = CompatHelper.hashState(initialKey);
        Context result = null;
        Context found = null;
        while (true) {
            // All three keys are fetched again on every pass, so the primaryKey swap in case
            // 1753631 only affects that pass.
            String primaryKey = Bridge.edgeKey();
            String secondaryKey = AppHelper.linkKey();
            String reserveKey = CompatHelper.laneKey();
            int left;
            int right;
            applyDelta: {
                applyPrimary: {
                    String detourKey;
                    String sideKey;
                    switch (state) {
                        case 1746908:
                            // The only exit from resolveContext.
                            return result;
                        case 1746943:
                            if (CompatHelper.baseValue() / (AppHelper.offsetValue() * -281) != 0) {
                                ThemeConfig.flag = 3;
                                sideKey = SystemCheck.hopKey();
                                state = CompatHelper.resolveState(sideKey);
                                continue;
                            }
                            // Adds base and pivot to 1751613 in the addition tail.
                            left = CompatHelper.baseValue() + CompatHelper.pivotValue();
                            right = 1751613;
                            break applyDelta;
                        case 1748640:
                            break;
                        case 1748893:
                            if (CompatHelper.pivotValue() * (AppHelper.offsetValue() ^ 0x176a) >= 0) {
                                ViewStyler.flag = 93;
                                state = CompatHelper.stateCode(secondaryKey);
                            } else {
                                state = CompatHelper.baseValue() % AppHelper.offsetValue() + 1746879;
                            }
                            result = null;
                            continue;
                        case 1751563:
                            if (CompatHelper.baseValue() + (CompatHelper.shiftValue() ^ 0xffffe986) <= 0) {
                                CompatHelper.toggleValue();
                                sideKey = AppHelper.edgeKey();
                                state = CompatHelper.resolveState(sideKey);
                                continue;
                            }
                            state = CompatHelper.shiftValue() % CompatHelper.baseValue() ^ 0xffe536fb;
                            continue;
                        case 1751679:
                        case 1754533:
                            if (AppHelper.offsetValue() >= 0) {
                                DialogStyler.flag = 90;
                                detourKey = Bridge.linkKey();
                                state = SystemCheck.stateFrom(detourKey);
                                continue;
                            }
                            left = CompatHelper.maskValue() % CompatHelper.shiftValue();
                            right = 1746904;
                            break applyDelta;
                        case 1751743:
                            if (SystemCheck.probeValue() >= 0) {
                                ViewStyler.flag = 31;
                                state = Bridge.stateFor(reserveKey);
                                continue;
                            }
                            break applyPrimary;
                        case 1751779:
                            if (CompatHelper.pivotValue() <= 0) {
                                ByteDecoder.flag = 4;
                                state = SystemCheck.stateFrom(initialKey);
                                result = found;
                                continue;
                            }
                            sideKey = CompatHelper.turnKey();
                            result = found;
                            state = CompatHelper.resolveState(sideKey);
                            continue;
                        case 1753631:
                            // Reads the stored context; the cast makes a wrong argument fail with
                            // ClassCastException.
                            found = contextField((LinkClickListener) listener);
                            if ((CompatHelper.baseValue() ^ CompatHelper.maskValue() / 1297) <= 0) {
                                SystemCheck.tickValue();
                            } else {
                                // On this branch primaryKey is replaced with secondaryKey before
                                // hashing.
                                primaryKey = secondaryKey;
                            }
                            state = CompatHelper.stateCode(primaryKey);
                            continue;
                        case 1755434:
                            if (AppHelper.signValue() < 0) {
                                if ((CompatHelper.pivotValue() ^ CompatHelper.baseValue() + 6714) <= 0) {
                                    CompatHelper.checkValue();
                                }
                                detourKey = SystemCheck.edgeKey();
                                state = SystemCheck.stateFrom(detourKey);
                                continue;
                            }
                            break;
                        default:
                            continue;
                    }
                    // Tail for plain breaks: a positive checkValue resolves reserveKey, otherwise
                    // Bridge.portKey() is used.
                    if (CompatHelper.checkValue() > 0) {
                        state = CompatHelper.stateCode(reserveKey);
                        continue;
                    }
                    ViewStyler.flag = 3;
                    primaryKey = Bridge.portKey();
                }
                state = SystemCheck.stateFrom(primaryKey);
                continue;
            }
            // Adds left and right as the next state.
            state = left + right;
        }
    }

    /**
     * Two nested loops: result is refreshed from loaded only when the outer loop restarts, which
     * happens only through continue outer in case 1748740. The table taken in case 1749698 is
     * returned only if a restart happens between that case and the return in case 1748797.
     */
    public static short[] loadTable() {
        String initialKey = SystemCheck.linkKey();
        int state = CompatHelper.resolveState(initialKey);
        short[] loaded = null;
        outer:
        while (true) {
            // Copies loaded into result at the start of each outer pass; assigning loaded alone
            // does not change result.
            short[] result = loaded;
            while (true) {
                String nextKey;
                int left;
                int right;
                int addend;
                int base;
                switch (state) {
                    case 1746723:
                        left = CompatHelper.shiftValue() * CompatHelper.maskValue();
                        right = -1755196;
                        break;
                    case 1748740:
                        // A quotient of 1 gives 1748797, so after the restart copies loaded into
                        // result, the return case hands it back.
                        state = AppHelper.offsetValue() / CompatHelper.shiftValue() + 1748796;
                        continue outer;
                    case 1748797:
                        // The only exit from loadTable.
                        return result;
                    case 1749698:
                        loaded = table();
                        addend = CompatHelper.shiftValue() % CompatHelper.pivotValue();
                        base = 1748741;
                        // An addend of -1 gives 1748740, the case that restarts the outer loop and
                        // so copies loaded into result.
                        state = addend + base;
                        continue;
                    case 1749794:
                        addend = CompatHelper.baseValue() % CompatHelper.maskValue();
                        base = 1752534;
                        state = addend + base;
                        continue;
                    // When probeValue() is positive neither branch runs and control falls through
                    // into case 1751686.
                    case 1754411:
                        if (SystemCheck.probeValue() <= 0) {
                            if (SystemCheck.probeValue() >= 0) {
                                DialogStyler.flag = 5;
                                nextKey = SystemCheck.portKey();
                                state = CompatHelper.stateCode(nextKey);
                                continue;
                            }
                            nextKey = AppHelper.portKey();
                            state = CompatHelper.stateCode(nextKey);
                            continue;
                        }
                    case 1751686:
                        if (CompatHelper.shiftValue() * (AppHelper.offsetValue() * 7286) > 0) {
                            // mask % mask is 0 for the same nonzero value from both calls, giving
                            // 1746723.
                            addend = CompatHelper.maskValue() % CompatHelper.maskValue();
                            base = 1746723;
                            state = addend + base;
                            continue;
                        }
                        nextKey = SystemCheck.doorKey();
                        state = CompatHelper.stateCode(nextKey);
                        continue;
                    case 1752547:
                    case 1755500:
                        if (AppHelper.offsetValue() / (AppHelper.offsetValue() ^ 0xfffff0d0) != 0) {
                            ByteDecoder.flag = 40;
                            state = SystemCheck.stateFrom(SystemCheck.trackKey());
                            continue;
                        }
                        left = CompatHelper.pivotValue() / CompatHelper.shiftValue();
                        // A quotient of 0 gives 1748797 directly, without an outer restart, so
                        // result keeps the value it had at the last restart.
                        right = 1748797;
                        break;
                    case 1753447:
                        if (AppHelper.signValue() >= 0) {
                            ByteDecoder.flag = 60;
                        }
                        state = CompatHelper.resolveState(SystemCheck.markKey());
                        // Clears result for the current outer pass only; the next restart copies
                        // loaded into it again.
                        result = null;
                        continue;
                    case 1754381:
                        {
                            String chosenKey;
                            if (SystemCheck.tickValue() <= 0) {
                                ConfigHelper.flag = 95;
                                chosenKey = AppHelper.doorKey();
                            } else {
                                chosenKey = initialKey;
                            }
                            state = CompatHelper.hashState(chosenKey);
                            continue;
                        }
                    default:
                        continue;
                }
                state = left ^ right;
            }
        }
    }

    @Override
    public void onClick(View view) {
        String initialKey = SystemCheck.roadKey();
        int state = Bridge.stateFor(initialKey);
        Intent intent = null;
        String link = null;
        while (true) {
            String nextKey;
            switch (state) {
                case 1746816:
                    // The action string is decoded from the slice at offset 0, with its length
                    // computed from baseValue(); if stringTable() returns null the decoder gets
                    // null.
                    intent = new Intent(CompatHelper.decodeSliceString(stringTable(), 0, CompatHelper.baseValue() ^ 0x5a, 2887));
                    if (CompatHelper.pivotValue() + CompatHelper.maskValue() / -695 <= 0) {
                        DialogStyler.flag = 17;
                        state = CompatHelper.hashState(AppHelper.laneKey());
                        continue;
                    }
                    nextKey = CompatHelper.portKey();
                    break;
                case 1749602:
                    // The link text comes from AppHelper and is parsed into a URI only in case
                    // 1752519.
                    link = AppHelper.link();
                    state = CompatHelper.hashState(AppHelper.laneKey());
                    continue;
                case 1751497:
                    nextKey = CompatHelper.maskValue() <= 0 ? Bridge.doorKey() : initialKey;
                    break;
                case 1752519:
                    {
                        SystemCheck.setIntentData(intent, CompatHelper.parseUri(link));
                        if (CompatHelper.pivotValue() * (CompatHelper.shiftValue() / -1151) != 0) {
                            ThemeConfig.flag = 39;
                            state = Bridge.stateFor(AppHelper.turnKey());
                            continue;
                        }
                        // Two XORs with a constant select the next state.
                        state = CompatHelper.baseValue() ^ CompatHelper.shiftValue() ^ 0xffe536d8;
                        continue;
                    }
                case 1752676:
                    return;
                case 1755465:
                    // getContext(this) is null unless Bridge.levelValue() is negative.
                    CompatHelper.startActivity(getContext(this), intent);
                    nextKey = AppHelper.hopKey();
                    break;
                default:
                    continue;
            }
            // Shared tail for the cases that break: hashes nextKey.
            state = CompatHelper.stateCode(nextKey);
        }
    }
}
