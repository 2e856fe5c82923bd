// Stand-in for the host IDE's API.
package com.intellij.database.model;

public interface DasColumn extends DasTableChild {
  enum Attribute { PRIMARY_KEY, AUTO_GENERATED, COMPUTED }
}
