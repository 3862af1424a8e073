/*
 * Builds and shows a dialog with a title, a message, a divider and a row holding a close button
 * and a link button, and stores a shown-count in SharedPreferences. Each method is a loop over an
 * int state: every switch case does one step, then sets the next state from a helper key or from
 * arithmetic on helper values, and a method ends only in a case that returns. The locals declared
 * before each loop are how the cases share their work, so a case that uses a view depends on the
 * case that creates it having run earlier. daIvik compares the stored count with a limit, builds
 * the views, shows the dialog and writes a new count, while table and loadTable hand out the
 * ENCODED slice source behind a Bridge.levelValue gate.
 */
package welledex;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import channel.Bridge;

import com.AppHelper;

import io.ConfigHelper;
import io.DialogStyler;
import io.ViewStyler;
import io.sonic.SystemCheck;
import io.ThemeConfig;

/**
 * Everything but the constructor is static, and the only field is the ENCODED table, so instances
 * carry no state of their own.
 */
public class DialogSetup {
    // Encoded strings, decoded by offset, length and key
    private static final short[] ENCODED = {498, 489, 494, 502, 469, 488, 492, 484, 2269, 2255, 2205, 2255, 2205, 2255,
            2205, 563, 553, 550, 553, 550, 553, 550, 1680, 1776, 1776, 1776, 1776, 1776, 1776, 1706, 1743, 1712, 1743,
            1712, 1743, 1712, 2493, 2478, 2478, 2473, 2527, 2520, 2520, 1589, 1653, 1575, 1653, 1575, 1653, 1575};

    /**
     * Sets no instance state: its visible effects are helper calls, writes to other classes'
     * static flag fields, and the write of storedLong through Bridge.setLongValue on
     * AppHelper.getHolder(). It returns only once state equals 1754539.
     */
    public DialogSetup() {
        // The starting state comes from hashing Bridge.routeKey(); every later value is chosen by
        // a case.
        int state = SystemCheck.stateFrom(Bridge.routeKey());
        // Declared outside the loop so that the value read in case 1748672 is still there when
        // case 1752616 writes it; if 1752616 runs first it writes 0.
        long storedLong = 0L;
        while (true) {
            // fallbackKey is fetched again on every pass, so the value assigned inside case 56543
            // only lives for that pass, and case 1748672 always hashes a fresh
            // AppHelper.routeKey().
            String fallbackKey = AppHelper.routeKey();
            // Only cases that break out of the switch set left and right; they are combined by XOR
            // after the switch.
            int left;
            int right;
            int addend;
            int base;
            switch (state) {
                case 56543:
                    if ((CompatHelper.baseValue() ^ (CompatHelper.shiftValue() ^ 0x17e5)) >= 0) {
                        SystemCheck.tickValue();
                        fallbackKey = CompatHelper.routeKey();
                        state = SystemCheck.stateFrom(fallbackKey);
                        continue;
                    }
                    // With a negative check the next state is (baseValue % maskValue) XOR 1753611;
                    // for example a remainder of 13 changes only the low four bits (0xB ^ 0xD =
                    // 0x6), giving 1753606, the case just below.
                    left = CompatHelper.baseValue() % CompatHelper.maskValue();
                    right = 1753611;
                    break;
                // The stored text is passed through SystemCheck.passValue and converted with
                // AppHelper.toLong, and is kept in storedLong until case 1752616 writes it.
                case 1748672:
                    storedLong = AppHelper.toLong(SystemCheck.passValue(SystemCheck.storedText()));
                    if (AppHelper.signValue() >= 0) {
                        ConfigHelper.flag = 65;
                        state = CompatHelper.hashState(fallbackKey);
                        continue;
                    }
                    // maskValue() is called twice, so when both calls return the same value the
                    // XOR is 0 and the next state is exactly 1752616, the case that writes
                    // storedLong.
                    addend = CompatHelper.maskValue() ^ CompatHelper.maskValue();
                    base = 1752616;
                    state = addend + base;
                    continue;
                // When signValue() is negative this case has no break or continue, so control
                // falls through into case 1750594.
                case 1753606:
                    if (AppHelper.signValue() >= 0) {
                        // The modulus is shiftValue() + 5939; if that sum were 0 the % would throw
                        // ArithmeticException.
                        if (CompatHelper.baseValue() % (CompatHelper.shiftValue() + 5939) <= 0) {
                            ThemeConfig.flag = 26;
                            state = Bridge.stateFor(CompatHelper.pathKey());
                            continue;
                        }
                        // maskValue() + shiftValue() is XORed with 1748676 after the switch; a sum
                        // of 4 clears bit 2 (1748676 is 1748672 + 4), giving 1748672, the case
                        // that reads the stored text.
                        left = CompatHelper.maskValue() + CompatHelper.shiftValue();
                        right = 1748676;
                        break;
                    }
                // Reached either directly or by falling through from case 1753606 when signValue()
                // is negative.
                case 1750594:
                    // pivotValue() / 5374 is integer division, so any pivot smaller than 5374 in
                    // magnitude gives 0, the product is 0, and control goes to the addend step
                    // below.
                    if (AppHelper.offsetValue() * (CompatHelper.pivotValue() / 5374) != 0) {
                        state = CompatHelper.hashState(SystemCheck.routeKey());
                        continue;
                    }
                    // The next state is the OR of pivot and offset plus 1752616... plus base; for
                    // example an OR result of -73 gives 1754539, the returning case.
                    addend = CompatHelper.pivotValue() | AppHelper.offsetValue();
                    base = 1754612;
                    state = addend + base;
                    continue;
                // Writes whatever storedLong holds, which is 0 unless case 1748672 has already
                // run.
                case 1752616:
                    Bridge.setLongValue(AppHelper.getHolder(), storedLong);
                    if (SystemCheck.probeValue() >= 0) {
                        CompatHelper.toggleValue();
                        state = CompatHelper.stateCode(Bridge.pathKey());
                        continue;
                    }
                    state = SystemCheck.stateFrom(fallbackKey);
                    continue;
                // The only exit from the constructor.
                case 1754539:
                    return;
                default:
                    continue;
            }
            // Shared tail for the cases that break: XOR of the left and right values they set.
            state = left ^ right;
        }
    }

    /**
     * Builds the dialog piece by piece across the cases and shows it, keeping a display counter in
     * the SharedPreferences returned by CompatHelper.sharedPrefsOf(context). The context is used
     * for every view, the Dialog and the link listener, so it must be a context that can host a
     * Dialog.
     */
    public static void daIvik(Context context) {
        String initialKey = CompatHelper.startKey();
        // The first state is derived from CompatHelper.startKey(); initialKey is kept because
        // cases 1746875 and 1755496 can route back through it.
        int state = CompatHelper.stateCode(initialKey);
        // Stays 0.0 unless case 1755342 runs before case 1747868 writes it to the holder.
        double storedDouble = 0.0;
        // All views, drawables, sizes and colour strings live outside the loop so that a case can
        // use what an earlier case built; each starts as null or 0, so a case that runs before the
        // one that creates its input passes null or 0 to the helper.
        LinearLayout layout = null;
        int width = 0;
        int height = 0;
        int margin = 0;
        Button closeButton = null;
        GradientDrawable linkShape = null;
        Button linkButton = null;
        TextView messageView = null;
        LinearLayout.LayoutParams titleParams = null;
        RippleDrawable linkRipple = null;
        int padding = 0;
        LinearLayout buttonRow = null;
        int limit = 0;
        TextView titleView = null;
        int textOption = 0;
        Dialog alert = null;
        SharedPreferences preferences = null;
        String countKey = null;
        int shownCount = 0;
        int countStep = 0;
        float weight = 0.0F;
        String buttonColor = null;
        SharedPreferences.Editor editor = null;
        String dividerColor = null;
        boolean alwaysShow = false;
        String accentColor = null;
        GradientDrawable closeShape = null;
        ColorStateList closeColors = null;
        ColorDrawable closeMask = null;
        GradientDrawable background = null;
        String rippleColor = null;
        int[] emptyState = null;
        View divider = null;
        float buttonTextSize = 0.0F;
        while (true) {
            // These three keys are fetched again on every pass, so a case that reassigns one (as
            // case 1753697 does with primaryKey) affects only the routing of that same pass.
            String primaryKey = Bridge.startKey();
            String secondaryKey = Bridge.stepKey();
            String reserveKey = AppHelper.routeKey();
            // The nested labels give four shared tails: break applyPrimary hashes primaryKey,
            // break primaryCheck runs the base-value test, break chosenCheck runs the base-shift
            // test, break applyChosen hashes chosenKey, and a plain break runs the pivot test
            // right after the switch.
            applyPrimary: {
                primaryCheck: {
                    String chosenKey;
                    applyChosen: {
                        chosenCheck: {
                            String detourKey;
                            String sideKey;
                            String nextKey;
                            switch (state) {
                                // Goes straight to the base-value test of the primaryCheck tail.
                                case 56420:
                                    break primaryCheck;
                                case 56483:
                                    // Reads the current display count under a key decoded from the
                                    // table slice starting at 0, passing 0 as the value to use
                                    // when the key is absent; the decode length is computed from
                                    // offsetValue().
                                    preferences = CompatHelper.sharedPrefsOf(context);
                                    countKey = Bridge.decodeSlice(SystemCheck.getDialogTable(), 0, AppHelper.offsetValue() ^ 0xffffffbf, 385);
                                    shownCount = CompatHelper.readPrefInt(preferences, countKey, 0);
                                    // alwaysShow is kept for case 1748613, which decides whether
                                    // the count comparison is bypassed.
                                    alwaysShow = SystemCheck.showAlways();
                                    if (CompatHelper.shiftValue() >= 0) {
                                        DialogStyler.flag = 60;
                                        detourKey = AppHelper.pathKey();
                                        state = CompatHelper.hashState(detourKey);
                                        continue;
                                    }
                                    state = CompatHelper.resolveState(CompatHelper.stepKey());
                                    continue;
                                case 56513:
                                    {
                                        // The link listener keeps the context for its own onClick.
                                        // The params use width 0 with a weight, the LinearLayout
                                        // form in which width comes from weight, so both buttons
                                        // take equal shares of the row when both weights are 1;
                                        // weight is 0.0 until case 1752580 sets it.
                                        Bridge.setClickListener(linkButton, new LinkClickListener(context));
                                        AppHelper.configureColor(linkButton, SystemCheck.parseColor(accentColor));
                                        AppHelper.applyColor(linkButton, SystemCheck.parseColor(buttonColor));
                                        // Height for the link button is derived from baseValue()
                                        // here, not taken from the shared height used for the
                                        // close button.
                                        int buttonHeight = CompatHelper.baseValue() ^ 0xffffffbe;
                                        SystemCheck.applyPreferenceAction(linkButton, new LinearLayout.LayoutParams(0, buttonHeight, weight));
                                        if (CompatHelper.pivotValue() % (CompatHelper.baseValue() - 399) <= 0) {
                                            ConfigHelper.flag = 22;
                                            secondaryKey = Bridge.jumpKey();
                                            state = Bridge.stateFor(secondaryKey);
                                            continue;
                                        }
                                        state = CompatHelper.resolveState(AppHelper.jumpKey());
                                        continue;
                                    }
                                case 1746720:
                                    // Commits the editor created in case 1750540; if that case has
                                    // not run, null is passed.
                                    CompatHelper.commitEditor(editor);
                                    if (CompatHelper.baseValue() * (CompatHelper.maskValue() | 0x48a) <= 0) {
                                        CompatHelper.checkValue();
                                        state = CompatHelper.stateCode(CompatHelper.jumpKey());
                                        continue;
                                    }
                                    nextKey = SystemCheck.pathKey();
                                    state = SystemCheck.stateFrom(nextKey);
                                    continue;
                                case 1746786:
                                    // Goes to the base-shift test of the chosenCheck tail.
                                    break chosenCheck;
                                case 1746875:
                                    // Integer division: the quotient is nonzero only when
                                    // baseValue() is at least as large in magnitude as maskValue()
                                    // ^ 0x2012.
                                    nextKey = CompatHelper.baseValue() / (CompatHelper.maskValue() ^ 0x2012) != 0 ? AppHelper.startKey() : initialKey;
                                    state = SystemCheck.stateFrom(nextKey);
                                    continue;
                                case 1746975:
                                    {
                                        // Creates the separator between the two buttons; the order
                                        // of children in buttonRow follows the order of the add
                                        // calls, so it sits between the close and link buttons
                                        // only if this case runs after case 1752486 and before
                                        // case 1754446.
                                        View separator = new View(context);
                                        int separatorWidth = CompatHelper.maskValue() ^ 0x30;
                                        int maskBits = CompatHelper.maskValue();
                                        // Width and height of the separator both come from
                                        // maskValue(), XORed with different constants.
                                        Bridge.setLayout(separator, new ViewGroup.LayoutParams(separatorWidth, maskBits ^ 0xffffffcc));
                                        SystemCheck.setBackgroundColor(separator, SystemCheck.parseColor(dividerColor));
                                        SystemCheck.addChildView(buttonRow, separator);
                                        if (CompatHelper.baseValue() % (CompatHelper.baseValue() | 0xfffff378) <= 0) {
                                            state = Bridge.stateFor(Bridge.gateKey());
                                            continue;
                                        }
                                        nextKey = AppHelper.stepKey();
                                        state = SystemCheck.stateFrom(nextKey);
                                        continue;
                                    }
                                case 1747868:
                                    // Writes storedDouble, which is 0.0 unless case 1755342 has
                                    // run.
                                    AppHelper.setDoubleValue(AppHelper.getHolder(), storedDouble);
                                    if (AppHelper.signValue() >= 0) {
                                        SystemCheck.probeValue();
                                        state = CompatHelper.hashState(CompatHelper.gateKey());
                                    } else {
                                        // Multiplication binds tighter than XOR, so this is
                                        // (offset * shift) ^ 0x1abf2f.
                                        state = AppHelper.offsetValue() * CompatHelper.shiftValue() ^ 0x1abf2f;
                                    }
                                    continue;
                                case 1748613:
                                    // The limit is read before the count comparison in case
                                    // 1755345 so that comparison has something to test against.
                                    limit = AppHelper.showLimit();
                                    // With alwaysShow false the next state is computed from base
                                    // and mask; with alwaysShow true control leaves to the
                                    // primaryCheck tail without going through that computed state.
                                    if (!alwaysShow) {
                                        // Division binds tighter than XOR: (base / mask) ^
                                        // 0x1ac8d0.
                                        state = CompatHelper.baseValue() / CompatHelper.maskValue() ^ 0x1ac8d0;
                                        continue;
                                    }
                                    break primaryCheck;
                                case 1748828:
                                    // textOption comes from case 1752708, so that case must run
                                    // first for the title to get a nonzero value.
                                    SystemCheck.applySize(titleView, textOption);
                                    SystemCheck.applyStyle(titleView, CompatHelper.titleStyle());
                                    AppHelper.setTextSize(titleView, CompatHelper.maskValue() ^ 0x26);
                                    // The title colour string is decoded from the table slice at
                                    // offset 8 and turned into an int by SystemCheck.parseColor.
                                    Bridge.setTextValue(titleView,
                                            SystemCheck.parseColor(CompatHelper.decodeText(SystemCheck.getDialogTable(), 8, CompatHelper.pivotValue() ^ 5, 2302)));
                                    state = CompatHelper.resolveState(reserveKey);
                                    continue;
                                case 1748866:
                                    // buttonTextSize is set here and reused for the link button in
                                    // case 1749703 and for the close button in case 1753414, so
                                    // this case must run before both.
                                    closeButton = new Button(context);
                                    Bridge.setButtonText(closeButton, Bridge.negativeText());
                                    Bridge.setButtonFlag(closeButton, false);
                                    buttonTextSize = CompatHelper.baseValue() ^ 0x4e;
                                    state = Bridge.stateFor(secondaryKey);
                                    continue;
                                case 1749576:
                                    // The only exit from daIvik.
                                    return;
                                case 1749703:
                                    // Needs buttonTextSize from case 1748866; otherwise the text
                                    // size passed is 0.0.
                                    linkButton = new Button(context);
                                    Bridge.setButtonText(linkButton, CompatHelper.positiveText());
                                    Bridge.setButtonFlag(linkButton, false);
                                    AppHelper.setFloatValue(linkButton, buttonTextSize);
                                    if (CompatHelper.toggleValue() != 0) {
                                        SystemCheck.probeValue();
                                        state = CompatHelper.stateCode(AppHelper.gateKey());
                                        continue;
                                    }
                                    sideKey = Bridge.nodeKey();
                                    state = Bridge.stateFor(sideKey);
                                    continue;
                                case 1749796:
                                    {
                                        // Sets the layout as the dialog content; both alert and
                                        // layout come from case 1755462. accentColor is set in
                                        // case 1753414, and parseColor receives null if that case
                                        // has not run.
                                        Bridge.setContent(alert, layout);
                                        background = new GradientDrawable();
                                        AppHelper.setDrawableColor(background, SystemCheck.parseColor(accentColor));
                                        // The OR is taken before adding 1752565.
                                        state = (CompatHelper.shiftValue() | CompatHelper.pivotValue()) + 1752565;
                                        continue;
                                    }
                                case 1750540:
                                    {
                                        // The value written is (countStep ^ 3) + shownCount, with
                                        // countStep taken from pivotValue() after the dialog is
                                        // shown; for example a countStep of 2 gives 2 ^ 3 = 1, so
                                        // the stored count becomes shownCount + 1.
                                        editor = AppHelper.openEditor(preferences);
                                        SystemCheck.configureTargetEditor(editor, countKey, (countStep ^ 3) + shownCount);
                                        // Squares maskValue() and multiplies by 4278 in int
                                        // arithmetic, so the product wraps on overflow.
                                        if (CompatHelper.maskValue() * (CompatHelper.maskValue() * 4278) <= 0) {
                                            CompatHelper.toggleValue();
                                            state = Bridge.stateFor(primaryKey);
                                            continue;
                                        }
                                        state = CompatHelper.pivotValue() ^ CompatHelper.shiftValue() ^ 0xffe558f3;
                                        continue;
                                    }
                                case 1750602:
                                    // emptyState is an empty int array; used as the only state
                                    // spec in case 1755343, it matches every view state, so the
                                    // ripple colour applies whatever the button's state.
                                    closeShape = new GradientDrawable();
                                    AppHelper.setDrawableColor(closeShape, 0xfef9ffdc ^ CompatHelper.shiftValue());
                                    emptyState = new int[0];
                                    // The ripple colour string is decoded from the table slice at
                                    // offset 43 and is used by both ripples.
                                    rippleColor = Bridge.decodeSlice(SystemCheck.getDialogTable(), 43, CompatHelper.pivotValue() ^ 5, 1558);
                                    if (CompatHelper.checkValue() <= 0) {
                                        ConfigHelper.flag = 80;
                                        state = Bridge.stateFor(Bridge.exitKey());
                                        continue;
                                    }
                                    // Leaves to the applyPrimary tail, which hashes primaryKey.
                                    break applyPrimary;
                                case 1751528:
                                    {
                                        // Uses width and height from case 1754539; the left, top
                                        // and right margins share one value while the bottom
                                        // margin is derived separately from shiftValue().
                                        titleParams = new LinearLayout.LayoutParams(width, height);
                                        int bottomBits = CompatHelper.shiftValue();
                                        margin = CompatHelper.shiftValue() ^ 0xffffffdb;
                                        CompatHelper.setMargins(titleParams, margin, margin, margin, bottomBits ^ 0xffffffd4);
                                        if (AppHelper.offsetValue() >= 0) {
                                            SystemCheck.tickValue();
                                            state = CompatHelper.resolveState(CompatHelper.stepKey());
                                            continue;
                                        }
                                        state = CompatHelper.stateCode(AppHelper.gateKey());
                                        continue;
                                    }
                                case 1751620:
                                    {
                                        // The divider spans the shared width and its height comes
                                        // from offsetValue(); dividerColor decoded here is reused
                                        // for the button separator in case 1746975.
                                        divider = new View(context);
                                        int heightBits = AppHelper.offsetValue();
                                        Bridge.setLayout(divider, new ViewGroup.LayoutParams(width, heightBits ^ 0xffffffb4));
                                        dividerColor = SystemCheck.decodeSpan(SystemCheck.getDialogTable(), 22, CompatHelper.baseValue() ^ 0x47, 1715);
                                        SystemCheck.setBackgroundColor(divider, SystemCheck.parseColor(dividerColor));
                                        state = Bridge.stateFor(Bridge.gateKey());
                                        continue;
                                    }
                                case 1752486:
                                    {
                                        // The ripple uses the colour list and mask built in case
                                        // 1755343 and no content drawable, then closeShape is
                                        // passed to setColorAt at index 0.
                                        RippleDrawable closeRipple = new RippleDrawable(closeColors, closeMask, null);
                                        CompatHelper.setColorAt(closeRipple, 0, closeShape);
                                        Bridge.setBackgroundDrawable(closeButton, closeRipple);
                                        // The close button becomes the first child of buttonRow if
                                        // this case precedes the separator and link cases.
                                        SystemCheck.addChildView(buttonRow, closeButton);
                                        // % binds tighter than XOR: (shift % pivot) ^ 0xffe557e0.
                                        state = CompatHelper.shiftValue() % CompatHelper.pivotValue() ^ 0xffe557e0;
                                        continue;
                                    }
                                case 1752520:
                                    // Rounds, installs and shows the background built in case
                                    // 1749796 before showing the dialog.
                                    CompatHelper.setCornerRadius(background, CompatHelper.pivotValue() ^ 0x21);
                                    SystemCheck.setWindowBackground(Bridge.windowOf(alert), background);
                                    CompatHelper.showDialog(alert);
                                    // countStep is taken only after the dialog is shown, so the
                                    // count write in case 1750540 sees 0 unless it runs after this
                                    // case.
                                    countStep = CompatHelper.pivotValue();
                                    state = (AppHelper.offsetValue() ^ CompatHelper.maskValue()) + 1750664;
                                    continue;
                                case 1752580:
                                    // Sets weight to 1 for both buttons; case 56513 reads the same
                                    // weight, so it must run after this case.
                                    buttonColor = Bridge.decodeSlice(SystemCheck.getDialogTable(), 36, CompatHelper.maskValue() ^ 0x34, 2462);
                                    AppHelper.applyColor(closeButton, SystemCheck.parseColor(buttonColor));
                                    weight = 1;
                                    SystemCheck.applyPreferenceAction(closeButton, new LinearLayout.LayoutParams(0, height, weight));
                                    nextKey = SystemCheck.startKey();
                                    state = SystemCheck.stateFrom(nextKey);
                                    continue;
                                case 1752708:
                                    // 1 is the value of LinearLayout.VERTICAL, so title, message,
                                    // divider and button row stack top to bottom.
                                    SystemCheck.setOrientationValue(layout, 1);
                                    titleView = new TextView(context);
                                    SystemCheck.setTextContent(titleView, CompatHelper.titleText());
                                    // textOption is reused as the size for the title and for the
                                    // message.
                                    textOption = CompatHelper.pivotValue() ^ 0x13;
                                    state = Bridge.stateFor(CompatHelper.nodeKey());
                                    continue;
                                case 1752709:
                                    SystemCheck.addChildView(layout, divider);
                                    buttonRow = new LinearLayout(context);
                                    // 0 is LinearLayout.HORIZONTAL, so the two buttons sit side by
                                    // side.
                                    SystemCheck.setOrientationValue(buttonRow, 0);
                                    AppHelper.linkPair(buttonRow, new ViewGroup.LayoutParams(width, height));
                                    state = (CompatHelper.shiftValue() | CompatHelper.maskValue()) ^ 0xffe55071;
                                    continue;
                                case 1753414:
                                    AppHelper.setFloatValue(closeButton, buttonTextSize);
                                    // The listener keeps the alert from case 1755462; if that case
                                    // has not run, the listener holds null.
                                    Bridge.setClickListener(closeButton, new DismissListener(alert));
                                    // accentColor is decoded from the table slice at offset 29 and
                                    // is also used by the link button and the dialog background.
                                    accentColor = CompatHelper.decodeSliceString(SystemCheck.getDialogTable(), 29, CompatHelper.shiftValue() ^ 0xffffffd6, 1673);
                                    AppHelper.configureColor(closeButton, SystemCheck.parseColor(accentColor));
                                    if (CompatHelper.checkValue() <= 0) {
                                        CompatHelper.checkValue();
                                        nextKey = SystemCheck.startKey();
                                        state = SystemCheck.stateFrom(nextKey);
                                        continue;
                                    }
                                    state = CompatHelper.baseValue() - CompatHelper.shiftValue() + 1752469;
                                    continue;
                                case 1753420:
                                    // textOption is passed to two different helpers here, as it is
                                    // for the title.
                                    AppHelper.setTextSize(messageView, textOption);
                                    SystemCheck.applySize(messageView, textOption);
                                    Bridge.setTextValue(messageView,
                                            SystemCheck.parseColor(Bridge.decodeSlice(SystemCheck.getDialogTable(), 15, CompatHelper.shiftValue() ^ 0xffffffd6, 528)));
                                    AppHelper.configureBounds(messageView, padding, padding, padding, padding);
                                    // Adds 1755541 to the OR of shift and pivot.
                                    state = (CompatHelper.shiftValue() | CompatHelper.pivotValue()) + 1755541;
                                    continue;
                                case 1753697:
                                    // Adds the title before the message is created, so the title
                                    // is the first child of the layout.
                                    AppHelper.setViewParams(titleView, titleParams);
                                    SystemCheck.addChildView(layout, titleView);
                                    messageView = new TextView(context);
                                    SystemCheck.setTextContent(messageView, AppHelper.messageText());
                                    // Overwrites primaryKey only for this pass; the value is used
                                    // immediately for the next state.
                                    primaryKey = Bridge.laneKey();
                                    state = Bridge.stateFor(primaryKey);
                                    continue;
                                case 1754446:
                                    // Adds the link button and then attaches the finished row to
                                    // the layout, so the row ends up below the message and divider
                                    // added earlier.
                                    CompatHelper.setColorAt(linkRipple, 0, linkShape);
                                    Bridge.setBackgroundDrawable(linkButton, linkRipple);
                                    SystemCheck.addChildView(buttonRow, linkButton);
                                    SystemCheck.addChildView(layout, buttonRow);
                                    // The OR with 0xab4 only changes the flag write; the next
                                    // state is the same either way.
                                    if ((CompatHelper.baseValue() | (CompatHelper.pivotValue() | 0xab4)) <= 0) {
                                        ConfigHelper.flag = 66;
                                    }
                                    state = CompatHelper.resolveState(CompatHelper.exitKey());
                                    continue;
                                case 1754473:
                                    {
                                        linkShape = new GradientDrawable();
                                        // The link shape colour is 0xfef9ffba XORed with
                                        // offsetValue().
                                        AppHelper.setDrawableColor(linkShape, 0xfef9ffba ^ AppHelper.offsetValue());
                                        int[] colors = {SystemCheck.parseColor(rippleColor)};
                                        // A single empty state spec matches every view state, as
                                        // with the close ripple.
                                        int[][] states = {new int[0]};
                                        ColorStateList rippleColors = new ColorStateList(states, colors);
                                        int maskColor = 0xffff2e ^ CompatHelper.shiftValue();
                                        ColorDrawable mask = new ColorDrawable(maskColor);
                                        linkRipple = new RippleDrawable(rippleColors, mask, null);
                                        if (CompatHelper.maskValue() <= 0) {
                                            ThemeConfig.flag = 47;
                                            state = CompatHelper.stateCode(reserveKey);
                                        } else {
                                            // maskValue() / maskValue() is 1 whenever both calls
                                            // return the same nonzero value, so the next state is
                                            // 1754446, the case that attaches the link ripple and
                                            // the row.
                                            state = CompatHelper.maskValue() / CompatHelper.maskValue() + 1754445;
                                        }
                                        continue;
                                    }
                                case 1754539:
                                    // padding is also used later for all four sides of the
                                    // message.
                                    padding = CompatHelper.baseValue() ^ 0x50;
                                    AppHelper.configureBounds(titleView, padding, padding, padding, padding);
                                    // width and height set here are shared by the title, the
                                    // message, the divider and the button row.
                                    width = CompatHelper.pivotValue() ^ 0xfffffffd;
                                    height = AppHelper.offsetValue() ^ 0x49;
                                    if (CompatHelper.baseValue() <= 0) {
                                        sideKey = AppHelper.entryKey();
                                        state = Bridge.stateFor(sideKey);
                                        continue;
                                    }
                                    state = CompatHelper.shiftValue() / AppHelper.offsetValue() ^ 0x1ab9e8;
                                    continue;
                                case 1755342:
                                    if (CompatHelper.toggleValue() != 0) {
                                        // The stored number is unwrapped and converted, then kept
                                        // for case 1747868.
                                        storedDouble = CompatHelper.toDouble(Bridge.unwrapNumber(SystemCheck.storedNumber()));
                                        chosenKey = AppHelper.nodeKey();
                                        break applyChosen;
                                    }
                                    // A zero toggleValue() leaves by the plain break to the pivot
                                    // test after the switch.
                                    break;
                                case 1755343:
                                    {
                                        int[] colors = {SystemCheck.parseColor(rippleColor)};
                                        int[][] states = {emptyState};
                                        closeColors = new ColorStateList(states, colors);
                                        // The mask colour is baseValue() XORed with 0xff0000bf.
                                        int maskColor = CompatHelper.baseValue() ^ 0xff0000bf;
                                        closeMask = new ColorDrawable(maskColor);
                                        // Multiplication comes before adding 1752632.
                                        state = CompatHelper.pivotValue() * AppHelper.offsetValue() + 1752632;
                                        continue;
                                    }
                                case 1755345:
                                    // Count gate: for a limit of 1, a stored count of 0 takes the
                                    // detour key, while a count of 1 leaves to the chosenCheck
                                    // tail.
                                    if (shownCount < limit) {
                                        detourKey = SystemCheck.stepKey();
                                        state = CompatHelper.hashState(detourKey);
                                        continue;
                                    }
                                    break chosenCheck;
                                case 1755462:
                                    {
                                        alert = new Dialog(context);
                                        // 1 is the value of Window.FEATURE_NO_TITLE; window
                                        // features have to be requested before content is set,
                                        // which happens later in case 1749796.
                                        Bridge.setWindowFeature(alert, 1);
                                        AppHelper.applySonicFlag(alert, false);
                                        layout = new LinearLayout(context);
                                        // Division binds tighter than OR: pivot | (base / -9238).
                                        if ((CompatHelper.pivotValue() | CompatHelper.baseValue() / -9238) <= 0) {
                                            state = CompatHelper.resolveState(secondaryKey);
                                            continue;
                                        }
                                        state = CompatHelper.stateCode(CompatHelper.jumpKey());
                                        continue;
                                    }
                                case 1755496:
                                    {
                                        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(width, height);
                                        // The message keeps the title's left and right margin, has
                                        // a top margin of 0 and its own bottom margin from
                                        // shiftValue().
                                        CompatHelper.setMargins(messageParams, margin, 0, margin, CompatHelper.shiftValue() ^ 0xffffffc5);
                                        AppHelper.setViewParams(messageView, messageParams);
                                        SystemCheck.addChildView(layout, messageView);
                                        if (CompatHelper.toggleValue() != 0) {
                                            state = Bridge.stateFor(initialKey);
                                            continue;
                                        }
                                        sideKey = AppHelper.entryKey();
                                        state = Bridge.stateFor(sideKey);
                                        continue;
                                    }
                                case 1755557:
                                    break;
                                default:
                                    continue;
                            }
                            // Tail for the cases that end with a plain break.
                            if (CompatHelper.pivotValue() + CompatHelper.pivotValue() / -9817 <= 0) {
                                ThemeConfig.flag = 19;
                                state = SystemCheck.stateFrom(Bridge.entryKey());
                            } else {
                                // Addition binds tighter than XOR: 0xffe54d9b ^ (shift + pivot).
                                state = 0xffe54d9b ^ CompatHelper.shiftValue() + CompatHelper.pivotValue();
                            }
                            continue;
                        }
                        // Division binds tighter than XOR: base ^ (shift / -945).
                        if ((CompatHelper.baseValue() ^ CompatHelper.shiftValue() / -945) > 0) {
                            state = AppHelper.offsetValue() + CompatHelper.baseValue() + 1755351;
                            continue;
                        }
                        ThemeConfig.flag = 86;
                        chosenKey = Bridge.branchKey();
                    }
                    // Hashes whichever key the branch above or case 1755342 chose.
                    state = CompatHelper.hashState(chosenKey);
                    continue;
                }
                // base - base % 7158 is 0 exactly when both calls return a value smaller than 7158
                // in magnitude; for example 500 gives 500 - 500 = 0.
                if (CompatHelper.baseValue() - CompatHelper.baseValue() % 7158 == 0) {
                    state = CompatHelper.shiftValue() * AppHelper.offsetValue() + 1752031;
                    continue;
                }
                ConfigHelper.flag = 17;
                primaryKey = AppHelper.exitKey();
            }
            // Tail that hashes primaryKey, which may have been replaced inside this pass.
            state = CompatHelper.hashState(primaryKey);
        }
    }

    /**
     * Hands out the ENCODED array only while Bridge.levelValue() is 0 or below; otherwise callers
     * get null.
     */
    public static short[] table() {
        return Bridge.levelValue() <= 0 ? ENCODED : null;
    }

    /**
     * Returns result, which is set from loaded in case 1751652 and cleared in case 1754502, so it
     * is non-null only if case 1750631 ran and table() was not gated.
     */
    public static short[] loadTable() {
        String initialKey = SystemCheck.branchKey();
        int state = Bridge.stateFor(initialKey);
        short[] result = null;
        short[] loaded = null;
        while (true) {
            String primaryKey = AppHelper.trackKey();
            String secondaryKey = CompatHelper.hopKey();
            int left;
            int right;
            // A break applyDelta XORs left and right into the next state; a break applySecondary
            // resolves secondaryKey.
            applyDelta: {
                applySecondary: {
                    String detourKey;
                    String sideKey;
                    switch (state) {
                        case 56419:
                            if (CompatHelper.checkValue() >= 0) {
                                if (CompatHelper.baseValue() <= 0) {
                                    ViewStyler.flag = 22;
                                    state = CompatHelper.hashState(primaryKey);
                                    continue;
                                }
                                break applySecondary;
                            }
                            break;
                        case 1746753:
                            if ((CompatHelper.maskValue() | (AppHelper.offsetValue() | 0xd41)) >= 0) {
                                DialogStyler.flag = 77;
                                detourKey = CompatHelper.edgeKey();
                                state = Bridge.stateFor(detourKey);
                                continue;
                            }
                            left = AppHelper.offsetValue() - CompatHelper.baseValue();
                            right = -56556;
                            break applyDelta;
                        case 1748742:
                        case 1751592:
                            if (AppHelper.offsetValue() >= 0) {
                                CompatHelper.toggleValue();
                                sideKey = SystemCheck.nodeKey();
                                state = CompatHelper.hashState(sideKey);
                                continue;
                            }
                            state = CompatHelper.shiftValue() / CompatHelper.shiftValue() + 1750539;
                            continue;
                        case 1749793:
                            if ((CompatHelper.baseValue() | CompatHelper.maskValue() % -7416) <= 0) {
                                CompatHelper.toggleValue();
                                state = Bridge.stateFor(secondaryKey);
                                continue;
                            }
                            sideKey = SystemCheck.exitKey();
                            state = CompatHelper.hashState(sideKey);
                            continue;
                        case 1750540:
                            // The only exit from loadTable.
                            return result;
                        case 1750631:
                            // Takes the gated table; a null here flows through to the result
                            // unchanged.
                            loaded = table();
                            detourKey = CompatHelper.pivotValue() <= 0 ? SystemCheck.jumpKey() : SystemCheck.gateKey();
                            state = Bridge.stateFor(detourKey);
                            continue;
                        case 1751652:
                            if (CompatHelper.shiftValue() / (CompatHelper.shiftValue() - 7501) != 0) {
                                DialogStyler.flag = 57;
                            }
                            state = SystemCheck.stateFrom(Bridge.turnKey());
                            // Copies loaded into result; the state is already set, so the order of
                            // these two lines has no effect.
                            result = loaded;
                            continue;
                        case 1754502:
                            if (AppHelper.signValue() >= 0) {
                                DialogStyler.flag = 50;
                                state = Bridge.stateFor(Bridge.hopKey());
                            } else {
                                state = SystemCheck.stateFrom(primaryKey);
                            }
                            result = null;
                            continue;
                        case 1755345:
                            break;
                        case 1755592:
                            if (CompatHelper.baseValue() - (CompatHelper.maskValue() + 9119) >= 0) {
                                CompatHelper.toggleValue();
                                state = CompatHelper.stateCode(initialKey);
                                continue;
                            }
                            secondaryKey = CompatHelper.linkKey();
                            break applySecondary;
                        default:
                            continue;
                    }
                    // Tail for the plain breaks: a negative difference XORs shift * base with
                    // -1751199, otherwise the entry key is resolved.
                    if (CompatHelper.pivotValue() - (CompatHelper.maskValue() | 0x1ee4) < 0) {
                        left = CompatHelper.shiftValue() * CompatHelper.baseValue();
                        right = -1751199;
                        break applyDelta;
                    }
                    secondaryKey = SystemCheck.entryKey();
                }
                state = CompatHelper.resolveState(secondaryKey);
                continue;
            }
            // XORs the two values set by the case that broke out.
            state = left ^ right;
        }
    }
}
