package androidx.lifecycle

public class m_2(
    @JvmField public val l : N5.e_2
) : suspend (H) -> Unit {
    override suspend fun invoke(scope : H) {
        // Hands the scope, wrapped in J3.w_2, to l.y.
        l.collect(J3.w_2(2, scope))
    }
}
