/*
 * Shows switches for push options and for each topic from CnpViewModel, then reports subscription
 * changes to the host SettingsActivity. Each topic switch writes its new state into its Topic and
 * hands that topic to addTopicSubscription as soon as it is toggled. onPause then asks the
 * activity to apply the subscriptions. Topic switches appear only when a "firebasetoken" string is
 * stored in the default shared preferences.
 */
package no.selrilia.commonapp

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.viewModels
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference

import dagger.hilt.android.AndroidEntryPoint

import no.selrilia.commonapp.CustomFunctionsKt.observeOnce

import no.selrilia.commonapp.cnp.CnpViewModel
import no.selrilia.commonapp.topic.Topic

@AndroidEntryPoint
class SettingsPushCategoriesFragment : Hilt_SettingsPushCategoriesFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it lives as long as the fragment.
     */
    private val cnpViewModel: CnpViewModel by viewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Any exception while building is logged, leaving whatever entries were already added on
        // the screen.
        try {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
            addPushCategories(preferenceScreen)
        } catch (e: Exception) {
            Log.e(TAG, "Hæ?", e)
        }
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are applied only while the fragment still has a context; the host must be
        // a SettingsActivity, or the cast throws.
        context?.let {
            (activity as SettingsActivity) .updateTopicSubscription()
        }
    }
    override fun onStop() {
        super.onStop()
    }

    private fun addPushCategories(screen: PreferenceScreen) {
        // If the fragment is detached, nothing is added and the screen stays empty.
        val activity = activity ?: return

        val pushCategory = PreferenceCategory(this.requireContext())
        pushCategory.setTitle(getString(R.string.preference_category_topic_pushnotification_title))
        pushCategory.setPersistent(false)
        screen.addPreference(pushCategory)

        val downloadImages = SwitchPreference(this.requireContext())
        downloadImages.setTitle(getString(R.string.pref_push_download_images))
        downloadImages.setSummaryOn(getString(R.string.pref_push_download_images_summary_on))
        downloadImages.setSummaryOff(getString(R.string.pref_push_download_images_summary_off))
        downloadImages.setKey(getString(R.string.key_pref_push_download_images))
        downloadImages.setDefaultValue(true)
        // Not persisted, so the switch starts at its default of true each time the screen is
        // built.
        downloadImages.setPersistent(false)
        pushCategory.addPreference(downloadImages)

        val topicsCategory = PreferenceCategory(this.requireContext())
        topicsCategory.setTitle(getString(R.string.preference_category_topic_category_title))
        topicsCategory.setPersistent(false)
        screen.addPreference(topicsCategory)

        // No stored token means no topic switches, and the topic category remains empty.
        PreferenceManager.getDefaultSharedPreferences(activity)
            .getString("firebasetoken", null)?.let {
                // alltopics is observed through observeOnce with this fragment as owner, and each
                // delivered topic becomes a switch.
                observeOnce(cnpViewModel.alltopics, this) {
                    it.forEach {
                        Log.d(TAG, "addPushCategories: $it")
                        topicsCategory.addPreference(topicSwitchPreference(it))
                    }
                }
            }
    }

    private fun topicSwitchPreference(topic: Topic): SwitchPreference {
        val historyPref = SwitchPreference(this.requireContext())
        historyPref.setTitle(topic.title)
        historyPref.setSummary(topic.description)
        // The topic id is the key; with persistence off, the starting state always comes from
        // topic.subscribe.
        historyPref.setKey(topic.id)
        historyPref.setDefaultValue(topic.subscribe)

        historyPref.setPersistent(false)
        historyPref.setOnPreferenceChangeListener { _, newValue ->
            val subscribe = newValue as Boolean
            val id = topic.id

            Log.d(TAG, "topicSwitchPreference  $id subscribe: $subscribe")
            topic.subscribe = subscribe
            (activity as SettingsActivity).addTopicSubscription(topic)
            // Returning true accepts the change, so the switch shows the new state.
            true
        }

        return historyPref
    }

    companion object {
        const val TAG = "SettingsPushCatFragment"
    }
}
