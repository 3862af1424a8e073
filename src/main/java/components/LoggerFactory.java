/*
 * Stateless singleton factory that builds a Logger around the container's i_2 instance; INSTANCE
 * is its only instance.
 */
package components;

import com.google.mlkit.common.sdkinternal.i_2;

import di.DependencyContainer;
import di.InstanceFactory;
import logging.Logger;

public final class LoggerFactory implements InstanceFactory {
  public static final LoggerFactory INSTANCE = new LoggerFactory();

  private LoggerFactory() {
  }

  @Override
  public final Object create(DependencyContainer container) {
    return new Logger(container.get(i_2.class));
  }
}
