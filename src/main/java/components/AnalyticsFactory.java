/*
 * Stateless singleton factory that builds a MlkitCommonHolder from the container's i_2 instance;
 * its private constructor leaves INSTANCE as the only instance.
 */
package components;

import com.google.mlkit.common.sdkinternal.i_2;

import di.DependencyContainer;
import di.InstanceFactory;
import app.mlkit.common.MlkitCommonHolder;

public final class AnalyticsFactory implements InstanceFactory {
  public static final AnalyticsFactory INSTANCE = new AnalyticsFactory();

  private AnalyticsFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new MlkitCommonHolder(container.get(i_2.class));
  }
}
