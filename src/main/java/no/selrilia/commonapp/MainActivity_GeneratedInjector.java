/*
 * Declares one method taking a MainActivity; the activity component type extends it.
 */
package no.selrilia.commonapp;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
