/*
 * Provider that builds a CnpViewModel from a repository, which it pulls from the wrapped provider
 * on each get call.
 */
package no.selrilia.commonapp.cnp;

import javax.inject.Provider;

public final class CnpViewModel_Factory implements Provider<CnpViewModel> {
  private final Provider<CnpRepository> repositoryProvider;

  public CnpViewModel_Factory(Provider<CnpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CnpViewModel get() {
    // Each call creates a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static CnpViewModel_Factory create(Provider<CnpRepository> repositoryProvider) {
    return new CnpViewModel_Factory(repositoryProvider);
  }

  public static CnpViewModel newInstance(CnpRepository repository) {
    return new CnpViewModel(repository);
  }
}
