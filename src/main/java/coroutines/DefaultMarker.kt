/*
 * Wraps a nullable DefaultConstructorMarker parameter; the class declares no members.
 */
package coroutines

import kotlin.jvm.internal.DefaultConstructorMarker

internal class DefaultMarker(marker: DefaultConstructorMarker?)
