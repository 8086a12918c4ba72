package no.selrilia.commonapp.broadcast;

import no.selrilia.commonapp.cnp.CnpRepository;

/**
 * Writes the repository into a receiver built by the system rather than by the component.
 */
public final class NotificationSubscriptionBroadcastReceiver_MembersInjector implements q5.a_2<NotificationSubscriptionBroadcastReceiver> {
  private final c6.a_2<CnpRepository> repositoryProvider;

  public NotificationSubscriptionBroadcastReceiver_MembersInjector(
      c6.a_2<CnpRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static q5.a_2<NotificationSubscriptionBroadcastReceiver> create(
      c6.a_2<CnpRepository> repositoryProvider) {
    return new NotificationSubscriptionBroadcastReceiver_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NotificationSubscriptionBroadcastReceiver instance) {
    // Asks the provider for a repository on each call, so whether instances are shared depends on
    // how the provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(NotificationSubscriptionBroadcastReceiver instance,
      CnpRepository repository) {
    // Direct field write; repository must stay non-private so this class can reach it.
    instance.repository = repository;
  }
}
