// Stand-ins for minified Firebase components types (not served here): d_2 ComponentFactory (f = create),
// t_2 ComponentContainer (e = get), r_2 Qualified (an annotation and a type).
package c3

interface d_2 {
    fun f(container: t_2): Any
}

interface t_2 {
    fun e(qualified: r_2): Any?
}

class r_2(@JvmField val qualifier: Class<out Annotation>, @JvmField val type: Class<*>)
