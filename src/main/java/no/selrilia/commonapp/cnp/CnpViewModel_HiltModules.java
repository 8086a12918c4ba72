/*
 * Groups two holders: an abstract binding of CnpViewModel as a ViewModel, and a key provider that
 * returns the view model's fully qualified class name.
 */
package no.selrilia.commonapp.cnp;

import androidx.lifecycle.ViewModel;

public final class CnpViewModel_HiltModules {
  private CnpViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CnpViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "no.selrilia.commonapp.cnp.CnpViewModel";
    }
  }
}
