/*
 * Stateless singleton factory that returns whatever the static a_2.a() gives and reads nothing
 * from the container.
 */
package components;

import com.google.mlkit.common.sdkinternal.a_2;

import di.DependencyContainer;
import di.InstanceFactory;

public final class SdkVersionFactory implements InstanceFactory {
  public static final SdkVersionFactory INSTANCE = new SdkVersionFactory();

  private SdkVersionFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return a_2.a();
  }
}
