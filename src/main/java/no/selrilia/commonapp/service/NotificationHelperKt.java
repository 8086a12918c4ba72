/*
 * Returns the second part of a colon-separated string: "news:42" yields "42", while null input or
 * any other number of parts yields null.
 */
package no.selrilia.commonapp.service;

import java.util.List;

import kotlin.text.StringsKt;

public final class NotificationHelperKt
{
	public static final String extractArticleId(String input)
	{
		if (input != null) {
			List split = StringsKt.split(input, new String[] { ":" }, false, 0);
			if (split != null) {
				if (split.size() != 2) {
					split = null;
				}
				if (split != null) {
					return (String) split.get(1);
				}
			}
		}
		return null;
	}	
	
}
