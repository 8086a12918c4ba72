/*
 * Dagger provider that builds a CnpRepository. get pulls a service, a topic DAO and a context from
 * its three providers, in that order, and passes them to the constructor. create wraps the
 * providers, while newInstance builds directly from values that are already resolved.
 */
package no.selrilia.commonapp.cnp;

import android.content.Context;

import no.selrilia.commonapp.topic.TopicDao;

import javax.inject.Provider;

public final class CnpRepository_Factory implements Provider<CnpRepository> {
  private final Provider<CnpPushService> serviceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  private final Provider<Context> contextProvider;

  public CnpRepository_Factory(Provider<CnpPushService> serviceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<Context> contextProvider) {
    this.serviceProvider = serviceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CnpRepository get() {
    // Nothing is cached here, so each get returns a distinct repository.
    return newInstance(serviceProvider.get(), topicDaoProvider.get(), contextProvider.get());
  }

  public static CnpRepository_Factory create(Provider<CnpPushService> serviceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<Context> contextProvider) {
    return new CnpRepository_Factory(serviceProvider, topicDaoProvider, contextProvider);
  }

  public static CnpRepository newInstance(CnpPushService service, TopicDao topicDao,
      Context context) {
    return new CnpRepository(service, topicDao, context);
  }
}
