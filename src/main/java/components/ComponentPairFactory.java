/*
 * Stateless singleton factory that makes a RegistrationSet.Registration keyed by RegisteredType,
 * handing it the container's provider for MlkitCommonHolder rather than an instance.
 */
package components;

import di.DependencyContainer;
import di.InstanceFactory;
import app.mlkit.common.MlkitCommonHolder;
import registrations.RegisteredType;
import registrations.RegistrationSet;

public final class ComponentPairFactory implements InstanceFactory {
  public static final ComponentPairFactory INSTANCE = new ComponentPairFactory();

  private ComponentPairFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new RegistrationSet.Registration(RegisteredType.class, container.getProvider(MlkitCommonHolder.class));
  }
}
