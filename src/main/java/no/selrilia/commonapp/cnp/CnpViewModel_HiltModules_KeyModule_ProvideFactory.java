/*
 * Supplies the CnpViewModel key string. get and the static provide both delegate to
 * KeyModule.provide and reject a null result. create returns one shared instance through the
 * holder class idiom.
 */
package no.selrilia.commonapp.cnp;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CnpViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CnpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CnpViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes the holder on first access, so INSTANCE is created lazily and exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final CnpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CnpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
