/*
 * Stateless singleton factory that builds a d_2 from the container's provider for j_2, passing the
 * provider rather than a resolved j_2.
 */
package components;

import com.google.mlkit.common.sdkinternal.d_2;
import com.google.mlkit.common.sdkinternal.j_2;

import di.DependencyContainer;
import di.InstanceFactory;

public final class SdkClientFactory implements InstanceFactory {
  public static final SdkClientFactory INSTANCE = new SdkClientFactory();

  private SdkClientFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new d_2(container.getProvider(j_2.class));
  }
}
