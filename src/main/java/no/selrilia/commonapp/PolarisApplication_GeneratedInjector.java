/*
 * Declares one method taking the application; the singleton component type extends it.
 */
package no.selrilia.commonapp;

public interface PolarisApplication_GeneratedInjector {
  void injectPolarisApplication(PolarisApplication polarisApplication);
}
