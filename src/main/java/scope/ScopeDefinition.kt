/*
 * Holds a scope qualifier together with a dependency module.
 */
package scope

import app.di17.DependencyModule
import qualifier.ScopeQualifier

public class ScopeDefinition(
  public val scopeQualifier: ScopeQualifier,
  public val module: DependencyModule,
)
