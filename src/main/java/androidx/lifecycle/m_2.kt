package androidx.lifecycle

import kotlinx.coroutines.flow.Flow

public class m_2(
    @JvmField public val l : Flow<Any?>
) : suspend (H) -> Unit {
    override suspend fun invoke(scope : H) {
        // Hands the scope, wrapped in J3.w_2, to l.collect.
        l.collect(J3.w_2(2, scope))
    }
}
