/*
 * Declares one method taking a SettingsActivity; the activity component type extends it.
 */
package no.selrilia.commonapp;

public interface SettingsActivity_GeneratedInjector {
    void injectSettingsActivity(SettingsActivity settingsActivity);
}
