package no.selrilia.commonapp.cnp;

/**
 * Builds a new CnpViewModel from a repository on each get().
 */
public final class CnpViewModel_Factory implements c6.a_2<CnpViewModel> {
  private final c6.a_2<CnpRepository> repositoryProvider;

  public CnpViewModel_Factory(c6.a_2<CnpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CnpViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CnpViewModel_Factory create(c6.a_2<CnpRepository> repositoryProvider) {
    return new CnpViewModel_Factory(repositoryProvider);
  }

  /**
   * Passes the repository straight through to the constructor, with no caching.
   */
  public static CnpViewModel newInstance(CnpRepository repository) {
    return new CnpViewModel(repository);
  }
}
