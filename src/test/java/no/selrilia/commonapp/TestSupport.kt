package no.selrilia.commonapp

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.room.Room
import com.google.android.material.snackbar.Snackbar
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until the condition holds, while the app's background work goes on. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    // The deadline uses wall-clock time because the background threads run in real time, not on
    // Robolectric's looper clock.
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is checked before the timeout, so a condition met at the deadline still
        // passes. A timeout throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        // The sleep gives background threads time to make progress between idles.
        Thread.sleep(20)
    }
}

/** Lets background work that should do nothing have its chance to do something. */
fun settle() {
    // This waits a fixed 500 ms, idling the main looper every 20 ms.
    val end = System.currentTimeMillis() + 500
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Ends a snackbar that an earlier test left showing. Material's SnackbarManager is one for the whole
 * test JVM: while an earlier snackbar is its current one, a new one waits, held only weakly, and is
 * lost if garbage collection comes first. A snackbar of the test's own takes its place and is dismissed.
 */
fun dismissEarlierSnackbars() {
    // The themed context lets the Material snackbar inflate its layout.
    val own = Snackbar.make(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), "", Snackbar.LENGTH_INDEFINITE)
    own.show()
    // Idling for one second lets the show and dismiss steps run through the looper.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    own.dismiss()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The app's database file, opened beside the app's own connection for the test to read. */
fun <T> readDatabase(read: (AppDatabase) -> T): T {
    // The name "polaris.db" must match the app's database file. Main-thread queries are allowed
    // because the tests read on the test thread.
    val database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "polaris.db")
        .allowMainThreadQueries().build()
    try {
        return read(database)
    } finally {
        // The connection is closed even when the read throws, so no extra connection stays open on
        // the file.
        database.close()
    }
}
