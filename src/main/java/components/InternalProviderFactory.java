/*
 * Stateless singleton factory that returns a new j_2 on each call and reads nothing from the
 * container.
 */
package components;

import com.google.mlkit.common.sdkinternal.j_2;

import di.DependencyContainer;
import di.InstanceFactory;

public final class InternalProviderFactory implements InstanceFactory {
  public static final InternalProviderFactory INSTANCE = new InternalProviderFactory();

  private InternalProviderFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new j_2();
  }
}
