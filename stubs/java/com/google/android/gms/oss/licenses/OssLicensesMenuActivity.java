/*
 * Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses), which no
 * served registry has: a screen that shows the title given to setActivityTitle.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No licence list follows, unlike the real activity.
        setTitle(activityTitle);
        TextView title = new TextView(this);
        title.setText(activityTitle);
        setContentView(title);
    }
}
