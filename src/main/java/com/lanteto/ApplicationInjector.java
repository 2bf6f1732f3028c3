/*
 * Contract for filling the application object's members during its onCreate.
 */
package com.lanteto;

public interface ApplicationInjector {
  void injectApplication(DataboxApplication databoxApplication);
}
