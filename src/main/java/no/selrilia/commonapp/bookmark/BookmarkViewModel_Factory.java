/*
 * create wraps a repository provider, and get builds a BookmarkViewModel through newInstance,
 * which also serves callers that already hold a repository.
 */
package no.selrilia.commonapp.bookmark;

import javax.inject.Provider;

/**
 * Builds a new BookmarkViewModel from a repository on each get().
 */
public final class BookmarkViewModel_Factory implements Provider<BookmarkViewModel> {
  private final Provider<BookmarkRepository> repositoryProvider;

  public BookmarkViewModel_Factory(Provider<BookmarkRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BookmarkViewModel get() {
    // Each get asks repositoryProvider again, so whether view models share a repository depends on
    // that provider.
    return newInstance(repositoryProvider.get());
  }

  public static BookmarkViewModel_Factory create(Provider<BookmarkRepository> repositoryProvider) {
    return new BookmarkViewModel_Factory(repositoryProvider);
  }

  public static BookmarkViewModel newInstance(BookmarkRepository repository) {
    return new BookmarkViewModel(repository);
  }
}
