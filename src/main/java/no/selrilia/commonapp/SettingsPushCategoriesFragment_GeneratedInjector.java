/*
 * Declares one method taking the fragment; the fragment component type extends it.
 */
package no.selrilia.commonapp;

public interface SettingsPushCategoriesFragment_GeneratedInjector {
    void injectSettingsPushCategoriesFragment(SettingsPushCategoriesFragment settingsPushCategoriesFragment);
}
