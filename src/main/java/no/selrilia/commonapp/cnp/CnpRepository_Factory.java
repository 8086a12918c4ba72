package no.selrilia.commonapp.cnp;

import android.content.Context;

import no.selrilia.commonapp.topic.TopicDao;

/**
 * Builds a new CnpRepository on every get(); there is no caching here.
 */
public final class CnpRepository_Factory implements c6.a_2<CnpRepository> {
  private final c6.a_2<CnpPushService> serviceProvider;

  private final c6.a_2<TopicDao> topicDaoProvider;

  private final c6.a_2<Context> contextProvider;

  public CnpRepository_Factory(c6.a_2<CnpPushService> serviceProvider,
      c6.a_2<TopicDao> topicDaoProvider, c6.a_2<Context> contextProvider) {
    this.serviceProvider = serviceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CnpRepository get() {
    // The three providers are called in this order for every repository, so each call can get new
    // dependencies.
    return newInstance(serviceProvider.get(), topicDaoProvider.get(), contextProvider.get());
  }

  public static CnpRepository_Factory create(c6.a_2<CnpPushService> serviceProvider,
      c6.a_2<TopicDao> topicDaoProvider, c6.a_2<Context> contextProvider) {
    return new CnpRepository_Factory(serviceProvider, topicDaoProvider, contextProvider);
  }

  /**
   * Argument order must match the CnpRepository constructor: service, then DAO, then context.
   */
  public static CnpRepository newInstance(CnpPushService service, TopicDao topicDao,
      Context context) {
    return new CnpRepository(service, topicDao, context);
  }
}
