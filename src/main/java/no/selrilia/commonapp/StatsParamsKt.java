/*
 * URL helpers for an "app" query parameter. hasStatsParams checks for it on any URL, while
 * addStatsParams and removeStatsParams change only URLs whose host equals the R.string.host_site
 * resource and return any other input unchanged. addStatsParams keeps a non-blank value as it is
 * and appends a fixed value when the parameter is absent. When the value is blank, it first runs
 * removeStatsParams so the query ends with a single "app". Exceptions are caught, and the methods
 * then return the input or false.
 */
package no.selrilia.commonapp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StatsParamsKt {
    public static final String TAG = "StatsParams";

    public static final boolean hasStatsParams(final Uri uri, final Context context) {
        // Checks the URI's string form, so the result matches the String overload.
        return hasStatsParams(uri.toString(), context);
    }

    public static final String removeStatsParams(final String url, final Context context) {
        try {
            Uri uri = Uri.parse(url);
            // A null host, as in a relative URL, never equals the resource, so such input comes
            // back unchanged.
            if (!Intrinsics.areEqual(uri.getHost(), context.getString(R.string.host_site))) {
                return url;
            }
            Uri uri2 = null;
            Uri.Builder builder = uri.buildUpon();
            if (builder != null) {
                // Clears the query and adds back every parameter but "app"; the fragment is kept.
                Uri.Builder queryParameter = builder.encodedQuery("app");
                if (queryParameter != null) {
                    Uri.Builder clearQuery = queryParameter.clearQuery();
                    if (clearQuery != null) {
                        // Names come in order of first appearance, and every value of a repeated
                        // name is kept; for example, a=1&app=x&b=2&a=3 becomes a=1&a=3&b=2.
                        for (String name : uri.getQueryParameterNames()) {
                            if (!name.equals("app")) {
                                for (String value : uri.getQueryParameters(name)) {
                                    clearQuery.appendQueryParameter(name, value);
                                }
                            }
                        }
                        uri2 = clearQuery.build();
                    }
                }
            }
            if (uri2 != null) {
                return uri2.toString();
            }
        } catch (Exception exception) {
        }
        // Reached when an exception is caught or no URI was built; the original string is
        // returned.
        return url;
    }

    public static final boolean hasStatsParams(final String url, final Context context) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // Any value counts, even an empty one: "?app=" gives an empty string, not null, so
                // the result is true.
                return uri.getQueryParameter("app") != null;
            }
        } catch (Exception exception) {
            // Any exception, for example from a null url, is logged and the method returns false.
            Log.e("StatsParams", "fix plz1", exception);
        }
        return false;
    }

    public static final String addStatsParams(final String url, final Context context) {
        try {
            Uri uri = Uri.parse(url);
            if (!Intrinsics.areEqual(uri.getHost(), context.getString(R.string.host_site))) {
                return url;
            }
            final String queryParameter = uri.getQueryParameter("app");
            // Blank counts as absent, so an "app" value that is present but blank is replaced.
            boolean appMissing = queryParameter == null || StringsKt.isBlank(queryParameter);
            Uri uri2 = null;
            // An existing non-blank "app" parameter is left untouched
            if (!appMissing) {
                uri = null;
            }
            if (uri != null) {
                // Example on the site host: "?q=1" becomes "?q=1&app=…", while "?app=&q=1" is
                // first reduced to "?q=1" and then gets "&app=…" appended.
                Uri.Builder appendQueryParameter = (queryParameter == null ? uri : Uri.parse(removeStatsParams(url, context))).buildUpon();
                if (appendQueryParameter != null) {
                    // appendQueryParameter adds another value and does not replace one, so a blank
                    // "app" is removed from the query first.
                    appendQueryParameter = appendQueryParameter.appendQueryParameter("app", "qrand_1.5.3");
                    if (appendQueryParameter != null) {
                        uri2 = appendQueryParameter.build();
                    }
                }
            }
            if (uri2 != null) {
                return uri2.toString();
            }
            return url;
        } catch (Exception e) {
            // On failure the error is logged and the input string is returned unchanged.
            Log.e("StatsParams", "fix plz2", e);
            return url;
        }
    }
}
