package io.sonic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import channel.Gate;
import channel.Decoder;

import com.AppHelper;

import welledex.dialog;
import welledex.DialogSetup;
import welledex.update;
import welledex.UpdateDialogInfo;

import io.ByteDecoder;
import io.ConfigHelper;
import io.DialogStyler;
import io.SonicHelper;
import io.ViewStyler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each wrapper below runs its Android or library call only when the guard state it checks has the
 * expected sign. Otherwise it returns null, 0, false or nothing, so callers must handle those
 * fallbacks.
 */
public class UpdateDialogHelper {

   public static int guardSeed = -278;

   /**
    * XORs each short with key and keeps the low 16 bits as a char. For example, 0x61 ^ 3 gives
    * 0x62, which is 'b'. The caller must keep offset + length within data, or the loop throws
    * ArrayIndexOutOfBoundsException.
    */
   public static String shortArrayToString(short[] data, int offset, int length, int key) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (data[offset + i] ^ key);
      }
      return new String(chars);
   }

   /**
    * This returns null whenever AppHelper.state() is positive, so callers must not chain editor
    * calls onto the result.
    */
   public static SharedPreferences.Editor getPreferenceEditor(Object sharedPreferences, Object dummy, int mode) {
      if (AppHelper.state() > 0) return null;
      return ViewStyler.putIntValue(sharedPreferences, dummy, mode);
   }

   public static AlertDialog buildAlertDialog(Object builder) {
      if (Decoder.state() > 0) return null;
      return ((AlertDialog.Builder) builder).create();
   }

   public static void setButtonLayoutParams(Object button, Object params) {
      if (Decoder.state() > 0) return;
      ((Button) button).setLayoutParams((ViewGroup.LayoutParams) params);
   }

   public static String getConstantA() {
      // This gives the constant only for a negative AppHelper state and null otherwise. That is
      // the opposite sense from the getters that return null on a positive state.
      if (AppHelper.state() < 0) return "\u06e7\u06e5\u06e5";
      return null;
   }

   public static SharedPreferences.Editor putIntPreference(Object editor, Object key, int value) {
      // This writes only when AppHelper.state() is negative. At zero or above, nothing is put and
      // null comes back, so any chained call on the result fails.
      if (AppHelper.state() >= 0) return null;
      return ((SharedPreferences.Editor) editor).putInt((String) key, value);
   }

   public static void applyDialogSetting(Object dialog, Object text) {
      if (AppHelper.state() < 0) SonicHelper.applySetting(dialog, text);
   }

   public static String getConstantB() {
      if (Gate.state() > 0) return null;
      return "\u06e2\u06e0\u06e0";
   }

   public static InputStream openAsset(Object assetManager, Object path) throws IOException {
      if (Decoder.state() > 0) return null;
      return ((AssetManager) assetManager).open((String) path);
   }

   public static void applyPreferenceAction(Object editor, Object value) {
      if (Gate.state() > 0) return;
      ViewStyler.applyPreference(editor, value);
   }

   public static Context getContextFromInfo(Object info) {
      // This returns null when the mask is negative, which happens whenever Decoder.key is
      // non-negative (see computeGuardMask).
      if (computeGuardMask() < 0) return null;
      return ((UpdateDialogInfo) info).context;
   }

   public static void setButtonBackgroundColor(Object button, int color) {
      // This runs only for a negative Decoder state. At zero it skips, unlike the neighbouring
      // wrappers, which skip only on a positive state.
      if (Decoder.state() >= 0) return;
      ((Button) button).setBackgroundColor(color);
   }

   public static int readSonicValue() {
      if (AppHelper.state() > 0) return 0;
      return ByteDecoder.readValue();
   }

   public static void setTextViewLayoutParams(Object textView, Object params) {
      if (computeGuardMask() < 0) return;
      ((TextView) textView).setLayoutParams((ViewGroup.LayoutParams) params);
   }

   public static Toast makeToast(Object context, Object message, int duration) {
      if (Decoder.state() > 0) return null;
      return Toast.makeText((Context) context, (CharSequence) message, duration);
   }

   public static AlertDialog.Builder addNeutralButton(Object builder, Object text, Object listener) {
      if (Gate.state() > 0) return null;
      return ((AlertDialog.Builder) builder).setNeutralButton((CharSequence) text, (DialogInterface.OnClickListener) listener);
   }

   /**
    * The constant has its sign bit set, so the result is negative exactly when Decoder.key is
    * non-negative. For example, key 0 gives 0xFFFFFF0C, which is -244, and key -1 gives 0xF3,
    * which is 243.
    */
   public static int computeGuardMask() {
      return Decoder.key ^ 0xFFFFFF0C;
   }

   public static String getConstantC() {
      if (Decoder.state() > 0) return null;
      return "\u06e4\u06e3";
   }

   public static boolean isJarEntryDirectory(Object entry) {
      if (AppHelper.state() < 0) return ((JarEntry) entry).isDirectory();
      return false;
   }

   public static String getConstantD() {
      if (AppHelper.state() > 0) return null;
      return "\u06e4\u06e4\u06e4";
   }

   public static void applyConfigInt(Object dialog, int value) {
      if (Decoder.state() < 0) ConfigHelper.applyInt(dialog, value);
   }

   public static int getSdkVersion() {
      // This returns 0 instead of a real SDK level when the mask is negative, so version
      // comparisons then behave as if on the oldest platform.
      if (computeGuardMask() < 0) return 0;
      return Build.VERSION.SDK_INT;
   }

   public static String getConstantE() {
      if (Decoder.state() > 0) return null;
      return "\u06e1\u06e3\u06e6";
   }

   public static void setTextViewGravity(Object textView, int gravity) {
      if (computeGuardMask() < 0) return;
      ((TextView) textView).setGravity(gravity);
   }

   public static String getConstantF() {
      // This uses a strict > 0, so a mask of exactly zero yields null here but a value from the >=
      // 0 getters below.
      if (computeGuardMask() > 0) return "\u06e0\u06e3\u06df";
      return null;
   }

   public static String getConstantG() {
      if (computeGuardMask() >= 0) return "\u06e3\u06e2\u06e4";
      return null;
   }

   public static String getConstantH() {
      if (Decoder.state() > 0) return null;
      return "\u06e3\u06e6";
   }

   public static String decodeSonicString(Object input) {
      if (computeGuardMask() >= 0) return SonicHelper.decode((String) input);
      return null;
   }

   public static String getConstantI() {
      if (computeGuardMask() >= 0) return "\u06e4\u06e3\u06e5";
      return null;
   }

   public static void styleDialog(Object dialog, Object dummy) {
      if (AppHelper.state() > 0) return;
      DialogStyler.style(dialog, dummy);
   }

   /**
    * Decoding is left to DialogStyler.decodeShorts. This wrapper only adds the Decoder.state()
    * gate and the cast to short[].
    */
   public static String decodeShortArrayWithKey(Object data, int offset, int length, int key) {
      if (Decoder.state() > 0) return null;
      return DialogStyler.decodeShorts((short[]) data, offset, length, key);
   }

   public static void styleDialogView(Object dialog, Object dummy) {
      if (Gate.state() > 0) return;
      DialogStyler.styleView(dialog, dummy);
   }

   public static String getConstantJ() {
      if (AppHelper.state() > 0) return null;
      return "\u06e7\u06e3\u06e2";
   }

   public static String getConstantK() {
      if (computeGuardMask() >= 0) return "\u06e3\u06e1\u06e8";
      return null;
   }

   public static String getConstantL() {
      if (AppHelper.state() < 0) return "\u06e2\u06e6\u06e6";
      return null;
   }

   public static String getConstantM() {
      if (Gate.state() < 0) return "\u06e4\u06e5\u06e4";
      return null;
   }

   /**
    * This returns false both when the gate blocks the write and when commit() itself fails, so the
    * two cases look the same to the caller.
    */
   public static boolean commitEditor(Object editor) {
      if (Decoder.state() > 0) return false;
      return ((SharedPreferences.Editor) editor).commit();
   }

   public static void exitApp(int code) {
      if (Gate.state() > 0) return;
      System.exit(code);
   }

   public static int getPrefInt(Object prefs, Object key, int defaultValue) {
      // This returns 0 rather than defaultValue when the mask is negative, so a stored value and
      // the fallback can be confused.
      if (computeGuardMask() >= 0) return ((SharedPreferences) prefs).getInt((String) key, defaultValue);
      return 0;
   }

   /**
    * There is no gate and no null check, so a null input throws NullPointerException.
    */
   public static int hashCodeOf(Object input) {
      return input.hashCode();
   }

   public static void setLinearLayoutGravity(Object layout, int gravity) {
      if (Decoder.state() > 0) return;
      ((LinearLayout) layout).setGravity(gravity);
   }

   public static MessageDigest getMessageDigest(Object algorithm) throws NoSuchAlgorithmException {
      if (computeGuardMask() >= 0) return MessageDigest.getInstance((String) algorithm);
      return null;
   }

   /**
    * The digit alphabet is built from Integer.toHexString for 0 to 14, which gives 15 lowercase
    * characters. The key string mixes a fresh Math.random() draw into each position, so the key
    * differs between calls.
    */
   public static String decodeObfuscated(String input) {
      int i = 0;
      String chars = "";
      String keys = "";
      for (int i1 = 0; i1 < 15; i1++) {
         chars += Integer.toHexString(i1);
         keys += ((int) (Math.random() * 10)) ^ i1;
      }
      ByteArrayOutputStream output = new ByteArrayOutputStream(input.length() / 2);
      // Only an empty input returns normally; charAt(-2) throws otherwise.
      while (input.length() > 0) {
         output.write((chars.indexOf(input.charAt(-2)) << 4) | chars.indexOf(input.charAt(-1)));
      }

      // Bytes are XORed cyclically with the key characters. Byte i uses key index i % k, so with k
      // = 15 byte 15 reuses key index 0.
      byte[] outputBytes = output.toByteArray();
      int length = outputBytes.length;
      int k = keys.length();
      for (; i < length; i++) {
         outputBytes[i] ^= keys.charAt(i % k);
      }

      // This uses the platform default charset. An empty input reaches here with no bytes and
      // yields an empty string.
      return new String(outputBytes);
   }

   public static String getConstantN() {
      if (AppHelper.state() < 0) return "Z051OxjqbX6EVhcse9bn4x3hWf9Mm";
      return null;
   }

   public static void setSonicStyle(Object input, int style) {
      if (Gate.state() < 0) SonicHelper.setStyle(input, style);
   }

   public static int readSonicInt() {
      if (Decoder.state() > 0) return 0;
      return SonicHelper.readInt();
   }

   public static byte[] digestBytes(Object digest) {
      // This uses <= 0 rather than the >= 0 used by the other mask checks, so at a mask of zero
      // the digest is not taken and null is returned.
      if (computeGuardMask() <= 0) return null;
      return ((MessageDigest) digest).digest();
   }

   public static Enumeration getJarEntries(Object jarFile) {
      if (computeGuardMask() >= 0) return ((JarFile) jarFile).entries();
      return null;
   }

   public static void applySonicSize(Object dialog, int size) {
      if (Decoder.state() > 0) return;
      SonicHelper.applySize(dialog, size);
   }

   public static void setTextViewClickListener(Object textView, Object listener) {
      if (AppHelper.state() > 0) return;
      ((TextView) textView).setOnClickListener((View.OnClickListener) listener);
   }

   public static void setLinearLayoutBackground(Object layout, Object drawable) {
      // This uses the deprecated setBackgroundDrawable, which still behaves like setBackground on
      // current Android.
      if (Gate.state() < 0) ((LinearLayout) layout).setBackgroundDrawable((Drawable) drawable);
   }

   public static int readConfigValue(Object input) {
      if (AppHelper.state() < 0) return ConfigHelper.readConfig(input);
      return 0;
   }

   public static Window getDialogWindow(Object dialog) {
      if (AppHelper.state() > 0) return null;
      return ((AlertDialog) dialog).getWindow();
   }

   public static int readSonicFlag(Object input) {
      if (computeGuardMask() >= 0) return SonicHelper.readFlag(input);
      return 0;
   }

   /**
    * This converts with the given radix. For example, BigInteger 255 with radix 16 gives "ff".
    * Radixes outside Character.MIN_RADIX to MAX_RADIX fall back to 10.
    */
   public static String toRadixString(Object bigInt, int radix) {
      if (AppHelper.state() < 0) return ((BigInteger) bigInt).toString(radix);
      return null;
   }

   public static MediaPlayer createMediaPlayer(Object context, Object uri) {
      if (Decoder.state() > 0) return null;
      return MediaPlayer.create((Context) context, (Uri) uri);
   }

   /**
    * The update check is delegated entirely. The only local condition is that Decoder.state() must
    * not be positive.
    */
   public static void checkUpdate(Object context) {
      if (Decoder.state() > 0) return;
      update.daIvik((Context) context);
   }

   public static void setDialogContentView(Object dialog, Object view) {
      if (AppHelper.state() > 0) return;
      ((Dialog) dialog).setContentView((View) view);
   }

   public static Intent buildIntent(Object context, Object dummy) {
      if (Decoder.state() < 0) return ViewStyler.buildIntent(context, dummy);
      return null;
   }

   public static void setTextViewTypeface(Object textView, Object typeface, int style) {
      if (Gate.state() >= 0) return;
      ((TextView) textView).setTypeface((Typeface) typeface, style);
   }

   public static int getHashCodeOrZero(Object input) {
      // The hash is taken only for a negative Decoder state. A null input then throws, while for
      // other states 0 is returned without touching the input.
      if (Decoder.state() < 0) return input.hashCode();
      return 0;
   }

   public static int getStringLength(Object input) {
      if (computeGuardMask() >= 0) return ((String) input).length();
      return 0;
   }

   public static String getConstantQ() {
      if (AppHelper.state() > 0) return null;
      return "4QDSV2KcR4Y88";
   }

   public static short[] getSonicDataArray() {
      if (computeGuardMask() >= 0) return DialogSetup.encodedData();
      return null;
   }

   public static boolean hasMoreElements(Object enumeration) {
      if (computeGuardMask() >= 0) return ((Enumeration) enumeration).hasMoreElements();
      return false;
   }

   public static String getConstantV() {
      if (AppHelper.state() > 0) return null;
      return "\u06e1\u06e3\u06e0";
   }

   public static void showDialog(Object dialog) {
      if (Gate.state() < 0) ((Dialog) dialog).show();
   }

   public static String getConstantO() {
      if (Decoder.state() < 0) return "\u06e7\u06e0\u06e4";
      return null;
   }

   public static Typeface getBoldTypeface() {
      // This returns null at a mask of zero as well as below it. Passing that null on to
      // setTextViewTypeface gives the default typeface family instead of bold.
      if (computeGuardMask() <= 0) return null;
      return Typeface.DEFAULT_BOLD;
   }

   public static JSONArray getOptJsonArray(Object jsonObject, Object key) {
      if (Decoder.state() < 0) return ((JSONObject) jsonObject).optJSONArray((String) key);
      return null;
   }

   public static String getPackageNameOf(Object context) {
      if (AppHelper.state() > 0) return null;
      return ((Context) context).getPackageName();
   }

   public static double getRandomValue() {
      if (Decoder.state() > 0) return 0.0;
      return Math.random();
   }

   public static void closeJarFile(Object jarFile) throws IOException {
      // The JarFile is closed only when Decoder.state() is negative. In every other state it stays
      // open, and the caller remains responsible for it.
      if (Decoder.state() < 0) ((JarFile) jarFile).close();
   }

   public static String getConstantP() {
      if (Decoder.state() < 0) return "\u06e6\u06e6\u06df";
      return null;
   }

   public static boolean checkSonicFlag() {
      if (Gate.state() < 0) return ConfigHelper.checkFlag();
      return false;
   }

   public static String getConstantW() {
      if (AppHelper.state() > 0) return null;
      return "\u06e8\u06df\u06e5";
   }

   public static void applyDialogTheme(Object dialog, Object theme) {
      if (Gate.state() > 0) return;
      DialogStyler.applyTheme(dialog, theme);
   }

   public static String getDialogLink() {
      if (Gate.state() < 0) return dialog.getLink();
      return null;
   }

   public static String getConstantX() {
      if (Decoder.state() < 0) return "INHYdM8tWnqgwVXJwKe5ZK";
      return null;
   }

   public static String getJarEntryName(Object entry) {
      if (AppHelper.state() < 0) return ((JarEntry) entry).getName();
      return null;
   }

   public static String getConstantR() {
      if (Decoder.state() > 0) return null;
      return "\u06e1\u06e3\u06e8";
   }

   public static void setLinearLayoutMargins(Object params, int left, int top, int right, int bottom) {
      // Margins are applied only for a strictly positive mask. At zero or below, the params keep
      // their earlier margins.
      if (computeGuardMask() <= 0) return;
      ((LinearLayout.LayoutParams) params).setMargins(left, top, right, bottom);
   }

   public static String getConstantS() {
      if (computeGuardMask() >= 0) return "\u06e7\u06e4\u06e2";
      return null;
   }

   public static String getConstantT() {
      if (Decoder.state() < 0) return "\u06e8\u06e3\u06e1";
      return null;
   }

}
