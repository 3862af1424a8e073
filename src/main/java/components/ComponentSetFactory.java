/*
 * Stateless singleton factory that gathers every RegistrationSet.Registration the container holds
 * into a set and wraps that set in a RegistrationSet.
 */
package components;

import java.util.Set;

import di.DependencyContainer;
import di.InstanceFactory;
import registrations.RegistrationSet;

public final class ComponentSetFactory implements InstanceFactory {
  public static final ComponentSetFactory INSTANCE = new ComponentSetFactory();

  private ComponentSetFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    Set set = container.setOf(RegistrationSet.Registration.class);
    return new RegistrationSet(set);
  }
}
