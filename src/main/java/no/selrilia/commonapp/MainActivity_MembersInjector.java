package no.selrilia.commonapp;

import android.content.SharedPreferences;

import q5.a_2;

/**
 * Fills MainActivity's injected fields from providers supplied at construction.
 */
public final class MainActivity_MembersInjector implements a_2<MainActivity> {
  private final c6.a_2<SharedPreferences> sharedPreferencesProvider;

  public MainActivity_MembersInjector(c6.a_2<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static a_2<MainActivity> create(
      c6.a_2<SharedPreferences> sharedPreferencesProvider) {
    return new MainActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A fresh get() on each call; whether the instance is shared depends on the provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    // Writes the field directly, so it must stay non-private.
    instance.sharedPreferences = sharedPreferences;
  }
}
