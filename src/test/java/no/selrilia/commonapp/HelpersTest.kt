/*
 * Exercises the helpers on their own under Robolectric, with the app's real resources. The
 * stats-parameter functions are checked against URLs on the site from the string resource and
 * against a URL on another host. observeOnce gets a hand-made resumed lifecycle owner, and convert
 * and serializeToMap get small maps. The curve tests record what reaches the easing, and the tag
 * test checks that a keyed tag and the plain tag stay apart.
 */
package no.selrilia.commonapp

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.curve.Curve
import app.curve.Interpolator
import app.curve.SampledCurve
import app.tags.TagIds
import app.tags.TagValue
import app.tags.ViewTagsKt
import no.selrilia.commonapp.topic.TopicList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The site's base URL comes from the same resource the app uses, so the cases build URLs on
     * the site by appending paths to it.
     */
    private val site = app.getString(R.string.urlToSite)

    @Test
    fun statsParamsAreAddedAndRemovedOnTheSiteOnly() {
        // A missing app parameter is added, and a present value is kept as it is. An empty value
        // is filled in. A URL on another host is returned unchanged.
        assertEquals(site + "sport?app=qrand_1.5.3", StatsParamsKt.addStatsParams(site + "sport", app))
        assertEquals(site + "sport?app=x", StatsParamsKt.addStatsParams(site + "sport?app=x", app))
        assertEquals(site + "sport?app=qrand_1.5.3", StatsParamsKt.addStatsParams(site + "sport?app=", app))
        assertEquals("https://example.com/sport", StatsParamsKt.addStatsParams("https://example.com/sport", app))

        // An empty value still counts as present, and so does the parameter on another host. The
        // check looks at the query for the parameter, not at the host.
        assertTrue(StatsParamsKt.hasStatsParams(site + "sport?app=", app))
        assertTrue(StatsParamsKt.hasStatsParams("https://example.com/?app=x", app))
        assertFalse(StatsParamsKt.hasStatsParams(site + "sport?side=2", app))

        // Removing the parameter keeps the other parameters and the fragment. On another host the
        // URL stays as it is.
        assertEquals(site + "sport?side=2#topp", StatsParamsKt.removeStatsParams(site + "sport?app=x&side=2#topp", app))
        assertEquals("https://example.com/?app=x", StatsParamsKt.removeStatsParams("https://example.com/?app=x", app))
    }

    @Test
    fun observeOnceDeliversOneValueAndDetaches() {
        val owner = object : LifecycleOwner {
            // The registry is set to RESUMED by hand, so LiveData treats the observer as active
            // and delivers the current value at once on observe.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val data = MutableLiveData("første")
        val seen = mutableListOf<String>()

        CustomFunctionsKt.observeOnce(data, owner) { seen.add(it) }
        data.value = "andre"

        // Only the first value arrives, and afterwards no observer is left. This shows the
        // observer removed itself after one delivery.
        assertEquals(listOf("første"), seen)
        assertFalse(data.hasObservers())
    }

    @Test
    fun convertAndSerializeToMapGoThroughJson() {
        val converted = CustomFunctionsKt.convert(mapOf("applicationId" to "commonapp", "platform" to "android"), TopicList::class.java)
        assertEquals(TopicList("commonapp", "android"), converted)

        val map = CustomFunctionsKt.serializeToMap(mapOf("count" to 2, "inner" to mapOf("a" to "b")))
        // After the round trip the Int 2 comes back as the Double 2.0, while the nested map keeps
        // its string entries.
        assertEquals(2.0, map["count"])
        assertEquals(mapOf("a" to "b"), map["inner"])
    }

    @Test
    fun aSampledCurveEvaluatesThroughItsInterpolatorAtOffsetZero() {
        val calls = mutableListOf<Pair<Float, Int>>()
        val curve = object : SampledCurve() {
            init {
                // The interpolator records each x and offset it is given and returns x times 2 as
                // a Double. evaluate(0.75f) then yields 1.5f, and the recorded list shows it was
                // called once with offset 0.
                easing = Interpolator { x, offset -> calls.add(x to offset); x * 2.0 }
            }
        }

        assertEquals(1.5f, curve.evaluate(0.75f))
        assertEquals(listOf(0.75f to 0), calls)

        val plain = object : Curve() {
            init {
                // A plain Curve calls the one-argument Easing.evaluate. With x times 3,
                // evaluate(0.75f) gives 2.25, narrowed to Float.
                easing = object : Curve.Easing() {
                    override fun evaluate(x: Float) = x * 3.0
                }
            }
        }
        assertEquals(2.25f, plain.evaluate(0.75f))
    }

    @Test
    fun aTagValueIsKeptUnderItsKeyApartFromThePlainTag() {
        val view = View(app)
        val value = object : TagValue {}
        view.tag = "vanlig"

        // The value is stored under the keyed tag TagIds.tagKey, so the plain tag "vanlig" set
        // before it is still there.
        ViewTagsKt.setTagValue(view, value)

        assertSame(value, view.getTag(TagIds.tagKey))
        assertEquals("vanlig", view.tag)
    }
}
