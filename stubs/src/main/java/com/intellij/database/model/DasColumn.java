// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasColumn extends DasTableChild {
  enum Attribute { PRIMARY_KEY, AUTO_GENERATED, COMPUTED }

  /** The SQL type as the server names it, such as "integer" or "varchar(255)". */
  @NotNull
  String getDataType();
}
