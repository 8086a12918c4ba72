/*
 * Supplies BookmarkRepository instances for dependency injection. The factory holds providers for
 * the DAO and the service, and each get pulls one of each and passes them to the repository
 * constructor. create builds the factory, and newInstance constructs a repository directly from
 * objects the caller already has.
 */
package no.selrilia.commonapp.bookmark;

import javax.inject.Provider;

public final class BookmarkRepository_Factory implements Provider {
    private final Provider<BookmarkDao> bookmarkDaoProvider;

    private final Provider<BookmarkService> bookmarkServiceProvider;

    public BookmarkRepository_Factory(Provider<BookmarkDao> bookmarkDaoProvider, Provider<BookmarkService> bookmarkServiceProvider) {
        this.bookmarkDaoProvider = bookmarkDaoProvider;
        this.bookmarkServiceProvider = bookmarkServiceProvider;
    }

    @Override
    public BookmarkRepository get() {
        // Both providers are called on every get, so whether the DAO and service are shared
        // between repositories depends on those providers.
        return newInstance(this.bookmarkDaoProvider.get(), this.bookmarkServiceProvider.get());
    }

    public static BookmarkRepository_Factory create(Provider<BookmarkDao> bookmarkDaoProvider, Provider<BookmarkService> bookmarkServiceProvider) {
        return new BookmarkRepository_Factory(bookmarkDaoProvider, bookmarkServiceProvider);
    }

    public static BookmarkRepository newInstance(BookmarkDao bookmarkDao, BookmarkService bookmarkService) {
        return new BookmarkRepository(bookmarkDao, bookmarkService);
    }
}
