/*
 * Stateless singleton factory that builds a b_2 from the container's a_2 instance; its private
 * constructor leaves INSTANCE as the only instance.
 */
package components;

import com.google.mlkit.common.sdkinternal.a_2;
import com.google.mlkit.common.sdkinternal.b_2;

import di.DependencyContainer;
import di.InstanceFactory;

public final class SdkBinderFactory implements InstanceFactory {
  public static final SdkBinderFactory INSTANCE = new SdkBinderFactory();

  private SdkBinderFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new b_2(container.get(a_2.class));
  }
}
