/*
 * Exposes methods that page JavaScript can call to save two identifiers in the default shared
 * preferences under the keys aldaid and spidid. Each setter acts only on its first call per
 * instance, guarded by its own run-once flag, which Java code can read or reset.
 */
package no.selrilia.commonapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import androidx.preference.PreferenceManager;

public final class JSInterface {
   private final Context context;
   private boolean runOnceAlda;
   private boolean runOnceSpid;
   public static final JSInterface.Companion Companion = new JSInterface.Companion();
   public static final String TAG = "JSInterface";

   public JSInterface(Context context) {
      this.context = context;
   }

   public final boolean getRunOnceAlda() {
      return this.runOnceAlda;
   }

   public final boolean getRunOnceSpid() {
      return this.runOnceSpid;
   }

   @JavascriptInterface
   public final String helloWorld() {
      return "funker";
   }

   @JavascriptInterface
   public final void setAldaId(String dataAlda) {
      // The flag is set even when nothing is stored, so setAldaId("undefined") followed by
      // setAldaId("abc") saves nothing until setRunOnceAlda(false) is called.
      if (!this.runOnceAlda) {
         String aldaId = dataAlda;
         // The literal strings "null" and "undefined" count as no value and are never saved.
         if ("null".equals(dataAlda) || "undefined".equals(dataAlda)) {
            aldaId = null;
         }

         if (aldaId != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor.putString("aldaid", aldaId);
            // apply writes to disk in the background, so the call returns without waiting.
            editor.apply();
         }

         this.runOnceAlda = true;
      }
   }

   public final void setRunOnceAlda(boolean runOnceAlda) {
      this.runOnceAlda = runOnceAlda;
   }

   public final void setRunOnceSpid(boolean runOnceSpid) {
      this.runOnceSpid = runOnceSpid;
   }

   @JavascriptInterface
   public final void setSpidId(String dataSpid) {
      if (!this.runOnceSpid) {
         String spidId = dataSpid;
         if ("null".equals(dataSpid) || "undefined".equals(dataSpid)) {
            spidId = null;
         }

         if (spidId != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor.putString("spidid", spidId);
            editor.apply();
         }

         this.runOnceSpid = true;
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
