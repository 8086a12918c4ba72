/*
 * Stores a TagValue on a view under the shared TagIds key.
 */
package app.tags;

import android.view.View;

public final class ViewTagsKt {
    public static final void setTagValue(View view, TagValue value) {
        view.setTag(TagIds.tagKey, value);
    }
}
