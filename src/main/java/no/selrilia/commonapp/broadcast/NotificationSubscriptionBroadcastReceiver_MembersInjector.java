/*
 * Sets the repository field on a receiver. injectMembers fetches a value from the provider and
 * passes it to the static injectRepository, which writes the field directly. The static method can
 * also be called with a repository that was obtained some other way.
 */
package no.selrilia.commonapp.broadcast;

import no.selrilia.commonapp.cnp.CnpRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSubscriptionBroadcastReceiver_MembersInjector implements MembersInjector<NotificationSubscriptionBroadcastReceiver> {
  private final Provider<CnpRepository> repositoryProvider;

  public NotificationSubscriptionBroadcastReceiver_MembersInjector(
      Provider<CnpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NotificationSubscriptionBroadcastReceiver> create(
      Provider<CnpRepository> repositoryProvider) {
    return new NotificationSubscriptionBroadcastReceiver_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NotificationSubscriptionBroadcastReceiver instance) {
    // get is called on every injection, so the provider decides whether receivers share one
    // repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(NotificationSubscriptionBroadcastReceiver instance,
      CnpRepository repository) {
    instance.repository = repository;
  }
}
